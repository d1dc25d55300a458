/*
 * Turns a Retrofit instance into a LoginApi implementation through Retrofit.create.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.api.LoginApi;

public class ServiceModule {

  LoginApi createService(retrofit2.Retrofit api) {
    return api.create(LoginApi.class);
  }
}
