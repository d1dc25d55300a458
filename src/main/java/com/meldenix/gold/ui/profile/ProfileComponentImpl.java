/*
 * Builds the profile feature's dependency graph on top of an AppComponent and fills the fields of
 * four screens. A ProfileComponentBuilder must receive the AppComponent before build. The
 * constructor then runs initialize, which sets up the providers that every later injection reads.
 * Each inject method hands its screen to a fill method, which asks the AppComponent for shared
 * objects or creates fresh repositories and presenters through the create methods. ProfileApi,
 * SignInPreferences and MainApi are each made once per component instance, while presenters and
 * repositories are new on every injection.
 */
package com.meldenix.gold.ui.profile;

import android.content.Context;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.di.component.AppComponent;
import com.meldenix.gold.view.webview.money.MoneyPresenter;
import com.meldenix.gold.view.webview.money.MoneyRepository;
import com.meldenix.gold.view.webview.money.MoneyWebViewActivity;
import com.meldenix.gold.view.webview.money.MoneyWebViewActivityInjector;

public final class ProfileComponentImpl implements ProfileComponent {
  /**
   * Source of app-wide objects. Each getter result is checked before use, so a null reply fails
   * injection with a NullPointerException carrying the message shown.
   */
  private AppComponent appComponent;

  /**
   * Reads Retrofit from appComponent on each get without caching; the memoized API providers below
   * wrap it.
   */
  private javax.inject.Provider<retrofit2.Retrofit> clientProvider;

  /**
   * Memoized: the first get builds the ProfileApi from the module and Retrofit, and later gets
   * return that same instance. Every ProfileRepository and ProfilePresenter from this component
   * therefore shares one ProfileApi.
   */
  private javax.inject.Provider<ProfileApi> accountServiceProvider;

  private javax.inject.Provider<Context> contextProvider;

  /**
   * Memoized SignInPreferences built from the app Context and handed to every
   * ProfileFragmentPresenter this component makes.
   */
  private javax.inject.Provider<SignInPreferences> signInProvider;

  /**
   * Memoized MainApi, shared by RefreshAccountStateFragment and by each MoneyRepository this
   * component makes.
   */
  private javax.inject.Provider<MainApi> serviceProvider;

  /**
   * Reachable only through ProfileComponentBuilder.build, which ensures builder.appComponent and
   * builder.module are non-null before initialize reads them.
   */
  private ProfileComponentImpl(ProfileComponentBuilder builder) {
    initialize(builder);
  }

  public static ProfileComponentBuilder builder() {
    return new ProfileComponentBuilder();
  }

  /**
   * Returns a new repository on each call, wrapped around the shared ProfileApi, and then sets its
   * data fetcher from getCommonProvider.
   */
  private ProfileRepository createNetworkService() {
    return injectNetworkService(
        ProfileRepositoryFactory.newInstance(accountServiceProvider.get()));
  }

  /**
   * Builds a new ProfileFragmentPresenter from a fresh repository and the app coupon store, then
   * fills its other fields in injectProfileHelper. It is called once per ProfileFragment
   * injection.
   */
  private ProfileFragmentPresenter createProfileHelper() {
    return injectProfileHelper(
        ProfileFragmentPresenterFactory.newInstance(
            createNetworkService(),
            dagger.internal.Preconditions.checkNotNull(
                appComponent.getCouponStore(),
                "Cannot return null from a non-@Nullable component method")));
  }

  /**
   * Uses the factory's static constructor and not its get, so that the ProfileApi comes from this
   * component's memoized provider.
   */
  private ProfilePresenter createPresenter() {
    return injectPresenter(ProfilePresenterFactory.newPresenter());
  }

  private MoneyRepository createMoneyHelper() {
    return new MoneyRepository(serviceProvider.get());
  }

  /**
   * Pairs a fresh MoneyRepository with the app local data source, so each MoneyWebViewActivity
   * injection gets its own presenter.
   */
  private MoneyPresenter createMoneyWebViewPresenter() {
    return new MoneyPresenter(
        createMoneyHelper(),
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getLocalDataSource(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: clientProvider and contextProvider must exist before the DoubleCheck providers
   * that wrap them are created. No API object is built here; each memoized provider calls its
   * factory on its first get.
   */
  private void initialize(final ProfileComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    this.clientProvider = new ClientProvider(builder.appComponent);
    this.accountServiceProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideProfileApiFactory.create(builder.module, clientProvider));
    this.contextProvider = new ContextProvider(builder.appComponent);
    this.signInProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideSignInPreferencesFactory.create(builder.module, contextProvider));
    this.serviceProvider =
        dagger.internal.DoubleCheck.provider(ProvideProfileServiceFactory.create(builder.module, clientProvider));
  }

  @Override
  public void injectProfileFragment(ProfileFragment fragment) {
    fillProfileFragment(fragment);
  }

  @Override
  public void injectMyCapabilityActivity(MyCapabilityActivity activity) {
    fillMyCapabilityActivity(activity);
  }

  @Override
  public void injectRefreshAccountStateFragment(RefreshAccountStateFragment fragment) {
    fillRefreshAccountStateFragment(fragment);
  }

  @Override
  public void injectMoneyWebViewActivity(MoneyWebViewActivity activity) {
    fillMoneyWebViewActivity(activity);
  }

  private ProfileRepository injectNetworkService(ProfileRepository instance) {
    ProfileRepositoryInjector.injectDataFetcher(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getCommonProvider(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets seven fields from appComponent getters plus the memoized SignInPreferences. The getters
   * are called again for each new presenter.
   */
  private ProfileFragmentPresenter injectProfileHelper(ProfileFragmentPresenter instance) {
    ProfileFragmentPresenterInjector.injectDataRepository(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getMessageHelper(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentPresenterInjector.injectPreferencesHelper(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getEventBusHelper(),
            "Cannot return null from a non-@Nullable component method"));
    // The event bus manager slot is filled from getOpenPageBuilder(), the same value
    // fillProfileFragment passes as the fragment helper.
    ProfileFragmentPresenterInjector.injectEventBusManager(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getOpenPageBuilder(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentPresenterInjector.injectPluginManager(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getPluginManager(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentPresenterInjector.injectGson(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getGson(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentPresenterInjector.injectMsgHelper(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getLocalDataSource(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentPresenterInjector.injectDataFetcher(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getCommonProvider(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentPresenterInjector.injectSignInPreferences(
        instance, signInProvider.get());
    return instance;
  }

  /**
   * Fills the fields in order. getPluginManager is read twice, once for each plugin manager slot.
   * A new presenter is built on every call, so injecting the same fragment again replaces its
   * presenter.
   */
  private ProfileFragment fillProfileFragment(ProfileFragment instance) {
    ProfileFragmentInjector.injectPluginManager(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getPluginManager(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentInjector.injectPresenter(instance, createProfileHelper());
    ProfileFragmentInjector.injectFragmentHelper(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getOpenPageBuilder(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentInjector.injectSecondaryPluginManager(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getPluginManager(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentInjector.injectAnalyticsInitializer(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getAnalyticsInitializer(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentInjector.injectAccountService(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getLocalDataSource(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MyCapabilityActivity fillMyCapabilityActivity(MyCapabilityActivity instance) {
    MyCapabilityActivityInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * Gives the fragment the memoized MainApi and, as its user session, the getCommonProvider
   * object. requestAccountState reads both, so this must run before the request starts.
   */
  private RefreshAccountStateFragment fillRefreshAccountStateFragment(
      RefreshAccountStateFragment instance) {
    RefreshAccountStateInjector.injectAccountService(instance, serviceProvider.get());
    RefreshAccountStateInjector.injectUserSession(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponent.getCommonProvider(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MoneyWebViewActivity fillMoneyWebViewActivity(MoneyWebViewActivity instance) {
    MoneyWebViewActivityInjector.injectPresenter(instance, createMoneyWebViewPresenter());
    return instance;
  }

  /**
   * Sets only the ProfileApi field, and every presenter from this component receives the same
   * memoized instance.
   */
  private ProfilePresenter injectPresenter(ProfilePresenter instance) {
    ProfilePresenterInjector.injectAccountService(
        instance, accountServiceProvider.get());
    return instance;
  }

  /**
   * Adapts appComponent.getRetrofit to a Provider. The null check runs on every get, so a null
   * Retrofit shows up when a dependent provider is first used, not at build time.
   */
  private static class ClientProvider implements javax.inject.Provider<retrofit2.Retrofit> {
    private final AppComponent appComponent;

    ClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public retrofit2.Retrofit get() {
      retrofit2.Retrofit provided = appComponent.getRetrofit();
      return dagger.internal.Preconditions.checkNotNull(
          provided,
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adaptation for the app Context, which only the SignInPreferences factory reads.
   */
  private static class ContextProvider implements javax.inject.Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      Context provided = appComponent.getContext();
      return dagger.internal.Preconditions.checkNotNull(
          provided,
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the inputs for one component. setAppComponent is required; the module is optional and
   * defaults to a new ProfileModule.
   */
  public static final class ProfileComponentBuilder {
    private ProfileModule module;

    private AppComponent appComponent;

    private ProfileComponentBuilder() {}

    public ProfileComponent build() {
      if (module == null) {
        module = new ProfileModule();
      }
      // Without an AppComponent, build throws IllegalStateException naming that type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ProfileComponentImpl(this);
    }

    public ProfileComponentBuilder setAppComponent(AppComponent appComponent) {
      // A null argument already throws NullPointerException here, so build's check catches only
      // the case where this setter was never called.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
