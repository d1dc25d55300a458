package com.meltara.plugin.signin.ui.sms;

import com.meltara.plugin.signin.api.LoginApi;

import e.n;

public class ApiModule {
   /**
    * Builds the LoginApi service by passing its class to the given n's a method.
    */
   LoginApi provideApi(n retrofit) {
      return retrofit.a(LoginApi.class);
   }
}
