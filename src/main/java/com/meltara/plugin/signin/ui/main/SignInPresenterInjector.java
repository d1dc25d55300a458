/*
 * Sets a presenter's package-visible LoginApi field; both SignInPresenterFactory and MainComponent
 * use it.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.api.LoginApi;

public final class SignInPresenterInjector {
  public static void injectAccountService(
          SignInPresenter instance, LoginApi accountService) {
    instance.accountService = accountService;
  }
}
