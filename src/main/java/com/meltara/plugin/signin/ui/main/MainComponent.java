/*
 * Wires the sign-in screens to their dependencies. A Builder takes a required SignInComponent, and
 * initialize stores it, wraps its Retrofit in a provider and builds one cached LoginApi provider
 * on top. Each inject overload then fills one screen's fields. Most dependencies are read from the
 * SignInComponent again on every injection and passed through Preconditions.checkNotNull, so a
 * null getter result fails with an exception at injection time. Presenters are built new for each
 * injection, while the LoginApi is one instance shared across all injections done by this
 * component.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.di.component.SignInComponent;
import com.meltara.plugin.signin.ui.biology.PasswordSignInPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainComponent implements MainInjector {
  /**
   * Wrapped in DoubleCheck by initialize, so the first get() creates the LoginApi and every later
   * call returns that same object.
   */
  private Provider<LoginApi> serviceProvider;

  /**
   * Source of context, preferences, login manager, data fetcher, biometric helper, Gson and
   * Retrofit; assigned only in initialize.
   */
  private SignInComponent appComponent;

  /**
   * Reads Retrofit from the component on every get(); its only consumer is the ServiceFactory
   * behind serviceProvider.
   */
  private Provider<retrofit2.Retrofit> apiProvider;

  private MainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private LoginPresenter createHandler() {
    // Builds a new LoginPresenter on each call and fills its login manager and LoginApi through
    // injectHandler before returning it.
    return injectHandler(LoginPresenterFactory.newInstance());
  }

  @SuppressWarnings("unchecked")
  private SignInPresenter providePresenter() {
    // Constructor arguments come from appComponent in the order context, login manager, data
    // fetcher, biometric helper; the LoginApi field is set afterwards by injectPresenter, so the
    // presenter is not returned without it.
    return injectPresenter(
        SignInPresenterFactory.newInstance(
            Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getLoginManager(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getDataFetcher(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getBiometricAuthHelper(), "Cannot return null from a non-@Nullable component method")));
  }

  @SuppressWarnings("unchecked")
  private PasswordSignInPresenter createBiologyHelper() {
    // Constructed directly with no member-injection step; its argument order starts with
    // preferences, unlike SignInPresenter's.
    return new PasswordSignInPresenter(
            Preconditions.checkNotNull(appComponent.getSignInPreferences(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getDataFetcher(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getLoginManager(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getBiometricAuthHelper(), "Cannot return null from a non-@Nullable component method")
    );
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
    // apiProvider must exist before serviceProvider is built, because ServiceFactory captures this
    // provider reference when it is created.
    this.apiProvider = new ApiProvider(builder.appComponent);

    // DoubleCheck memoizes with double-checked locking: ServiceModule.createService runs once, on
    // the first get(), and its result is reused after that.
    this.serviceProvider =
        dagger.internal.DoubleCheck.provider(ServiceFactory.create(builder.module, apiProvider));
  }

  /**
   * Each inject overload delegates to a private method that sets the target's fields; the returned
   * instance is discarded here.
   */
  @Override
  public void inject(AccountProfileActivity target) {
    injectProfileActivity(target);
  }

  @Override
  public void inject(MoreLoginOptionsFragment target) {
    injectMoreLoginOptions(target);
  }

  @Override
  public void inject(AccountPasswordFragment target) {
    injectAccountPassword(target);
  }

  @Override
  public void inject(SignUsePasswordFragment target) {
    injectSignUsePassword(target);
  }

  @Override
  public void inject(MobileBankSignFragment target) {
    injectMobileBankSign(target);
  }

  @SuppressWarnings("unchecked")
  private LoginPresenter injectHandler(LoginPresenter instance) {
    // The LoginApi passed here is the same cached instance that SignInPresenter receives in
    // injectPresenter.
    LoginPresenterInjector.injectLoginManager(
        instance,
        Preconditions.checkNotNull(
            appComponent.getLoginManager(),
            "Cannot return null from a non-@Nullable component method"));
    LoginPresenterInjector.injectSignInService(
        instance, serviceProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private AccountProfileActivity injectProfileActivity(AccountProfileActivity instance) {
    // createHandler gives each injected activity its own new LoginPresenter; injectHttpClient
    // receives the component's Gson.
    com.meltara.plugin.signin.ui.main.AccountProfileInjector.injectHelper(instance, createHandler());
    com.meltara.plugin.signin.ui.main.AccountProfileInjector.injectHttpClient(
        instance,
        Preconditions.checkNotNull(
            appComponent.getGson(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @SuppressWarnings("unchecked")
  private MoreLoginOptionsFragment injectMoreLoginOptions(MoreLoginOptionsFragment instance) {
    com.meltara.plugin.signin.ui.main.MoreLoginOptionsFragmentInjector.injectBiometricAuth(
        instance,
        Preconditions.checkNotNull(
            appComponent.getBiometricAuthHelper(),
            "Cannot return null from a non-@Nullable component method"));
    com.meltara.plugin.signin.ui.main.MoreLoginOptionsFragmentInjector.injectPreferences(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getSignInPreferences(),
                    "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @SuppressWarnings("unchecked")
  private SignInPresenter injectPresenter(SignInPresenter instance) {
    com.meltara.plugin.signin.ui.main.SignInPresenterInjector.injectAccountService(
      instance, serviceProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private AccountPasswordFragment injectAccountPassword(AccountPasswordFragment instance) {
    com.meltara.plugin.signin.ui.main.AccountPasswordInjector.injectPreferencesHelper(
      instance,
      Preconditions.checkNotNull(
          appComponent.getSignInPreferences(),
          "Cannot return null from a non-@Nullable component method"));
    // providePresenter yields a new SignInPresenter per fragment that already holds the shared
    // LoginApi.
    com.meltara.plugin.signin.ui.main.AccountPasswordInjector.injectHelper(instance, providePresenter());
    com.meltara.plugin.signin.ui.main.AccountPasswordInjector.injectLoginManager(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getLoginManager(),
                    "Cannot return null from a non-@Nullable component method"));
    com.meltara.plugin.signin.ui.main.AccountPasswordInjector.injectBiometricAuthHelper(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getBiometricAuthHelper(),
                    "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignUsePasswordFragment injectSignUsePassword(SignUsePasswordFragment instance) {
    // A new PasswordSignInPresenter is built each time this fragment is injected.
    SignUsePasswordFragmentInjector.injectBiologyHelper(instance, createBiologyHelper());
    SignUsePasswordFragmentInjector.injectBiometricAuth(
        instance,
        Preconditions.checkNotNull(
            appComponent.getBiometricAuthHelper(),
            "Cannot return null from a non-@Nullable component method"));
    SignUsePasswordFragmentInjector.injectPreferences(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getSignInPreferences(),
                    "Cannot return null from a non-@Nullable component method")
    );
    return instance;
  }

  private MobileBankSignFragment injectMobileBankSign(MobileBankSignFragment instance) {
    MobileBankSignFragmentInjector.injectPreferences(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getSignInPreferences(),
                    "Cannot return null from a non-@Nullable component method")
    );
    MobileBankSignFragmentInjector.injectLoginManager(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getLoginManager(),
                    "Cannot return null from a non-@Nullable component method")
    );
    MobileBankSignFragmentInjector.injectBiometricAuth(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getBiometricAuthHelper(),
                    "Cannot return null from a non-@Nullable component method")
    );
    return instance;
  }

  public static final class Builder {

    private ServiceModule module;

    private SignInComponent appComponent;

    private Builder() {}

    public MainInjector build() {
      // The Builder has no setter for module, so build always installs this default ServiceModule.
      if (module == null) {

        this.module = new ServiceModule();
      }
      // Fails fast with an IllegalStateException naming SignInComponent when appComponent(...) was
      // never called before build.
      if (appComponent == null) {
        throw new IllegalStateException(SignInComponent.class.getCanonicalName() + " must be set");
      }
      return new MainComponent(this);
    }

    public Builder appComponent(SignInComponent appComponent) {
      // A null argument is rejected immediately by checkNotNull with a NullPointerException,
      // rather than later at build time.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts SignInComponent.getRetrofit to a Provider without caching, so each get() asks the
   * component again and a null result throws.
   */
  private static class ApiProvider implements Provider<retrofit2.Retrofit> {
    private final SignInComponent appComponent;

    ApiProvider(SignInComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public retrofit2.Retrofit get() {
      return getApi();
    }

    public retrofit2.Retrofit getApi() {
      return Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
