/*
 * Dependency factory that builds a new LoginPresenter per get call: it creates a bare instance,
 * then fills its login manager and LoginApi from the two providers through LoginPresenterInjector.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.login.LoginManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory {
    private Provider<LoginApi> signInServiceProvider;

    private Provider<LoginManager> loginManagerProvider;

    public LoginPresenterFactory(Provider<LoginApi> signInServiceProvider, Provider<LoginManager> loginManagerProvider) {
        this.signInServiceProvider = signInServiceProvider;
        this.loginManagerProvider = loginManagerProvider;
    }

    @Override
    public Object get() {
        return createPresenter();
    }

    public LoginPresenter createPresenter() {
        // newInstance leaves both fields null; the presenter is usable only after the two inject
        // calls below.
        LoginPresenter loginPresenter = LoginPresenterFactory.newInstance();

        // Both providers are queried on every call, so whether presenters share dependencies
        // depends on those providers.
        LoginPresenterInjector.injectLoginManager(loginPresenter, this.loginManagerProvider.get());
        LoginPresenterInjector.injectSignInService(loginPresenter, this.signInServiceProvider.get());

        return loginPresenter;
    }

    public static LoginPresenter newInstance() {
        return new LoginPresenter();
    }
}
