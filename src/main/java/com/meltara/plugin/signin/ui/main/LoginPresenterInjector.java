/*
 * Static setters that assign the LoginApi and LoginManager fields of a LoginPresenter;
 * LoginPresenterFactory calls both before handing out a presenter.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.login.LoginManager;

public final class LoginPresenterInjector {
    public static void injectSignInService(LoginPresenter loginPresenter, LoginApi signInService) {
        loginPresenter.signInService = signInService;
    }

    public static void injectLoginManager(LoginPresenter loginPresenter, LoginManager loginManager) {
        loginPresenter.loginManager = loginManager;
    }
}
