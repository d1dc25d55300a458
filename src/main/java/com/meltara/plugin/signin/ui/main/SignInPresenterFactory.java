/*
 * Creates SignInPresenter instances in two ways. get() and createPresenter take each constructor
 * argument and the LoginApi from providers, then set the LoginApi field through
 * SignInPresenterInjector. The static newInstance only calls the constructor and leaves that field
 * for the caller. MainComponent uses newInstance and then injects the LoginApi itself.
 */
package com.meltara.plugin.signin.ui.main;

import android.content.Context;
import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meldenix.gold.common.datafetch.DataFetcher;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SignInPresenterFactory implements Factory<SignInPresenter> {
  private Provider<Context> contextProvider;

  private Provider<LoginManager> loginManagerProvider;

  private Provider<DataFetcher> userConfigProvider;

  private Provider<BiometricAuthHelper> biometricAuthProvider;

  private Provider<LoginApi> accountServiceProvider;

  public SignInPresenterFactory(Provider<Context> contextProvider, Provider<LoginManager> loginManagerProvider, Provider<DataFetcher> userConfigProvider, Provider<BiometricAuthHelper> biometricAuthProvider, Provider<LoginApi> accountServiceProvider) {
    this.contextProvider = contextProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.userConfigProvider = userConfigProvider;
    this.biometricAuthProvider = biometricAuthProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public SignInPresenter get() {
    return createPresenter();
  }

  public SignInPresenter createPresenter() {
    // Every call reads from each provider again, so whether dependencies are shared depends on the
    // providers passed in.
    SignInPresenter instance =
        new SignInPresenter(
            contextProvider.get(),
            loginManagerProvider.get(),
            userConfigProvider.get(),
            biometricAuthProvider.get());
    SignInPresenterInjector.injectAccountService(instance, accountServiceProvider.get());
    return instance;
  }

  /**
   * The returned presenter's accountService stays null until a caller injects it.
   */
  public static SignInPresenter newInstance(Context context, LoginManager loginManager, DataFetcher userConfig, BiometricAuthHelper biometricAuth) {
    return new SignInPresenter(context, loginManager, userConfig, biometricAuth);
  }
}
