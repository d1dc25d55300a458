package com.meltara.plugin.signin.ui.sms;

import com.meltara.plugin.signin.api.LoginApi;

import retrofit2.Retrofit;

public class ApiModule {
   /**
    * Builds the LoginApi service by passing its class to the given Retrofit's a method.
    */
   LoginApi provideApi(Retrofit retrofit) {
      return retrofit.create(LoginApi.class);
   }
}
