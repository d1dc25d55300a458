/*
 * Builds and injects the home screen's objects from a parent AppComponent and a HomeModule.
 * initialize creates one Retrofit-backed provider for each of the four APIs, wrapped so each API
 * is created once per component and then shared. injectHomeFragment constructs fresh presenters,
 * repositories and helpers on every call, while the view holder methods set only a plugin manager.
 * Each value taken from an AppComponent getter passes Preconditions.checkNotNull, so a null throws
 * a NullPointerException when that value is requested rather than leaving a null field.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.api.ConfigApi;
import com.meldenix.gold.data.api.HomeApi;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.api.UpdateApi;
import com.meldenix.gold.di.component.AppComponent;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.core.SysConfigUpdater;
import com.meldenix.gold.ui.analyses.AnalysesDescriptionViewHolder;
import com.meldenix.gold.ui.analyses.AnalysesDescriptionViewHolderInjector;
import com.meldenix.gold.ui.analyses.AnalysesDetailActivity;
import com.meldenix.gold.ui.home.account.AccountPresenter;
import com.meldenix.gold.ui.home.account.HomeAccountPresenter;
import com.meldenix.gold.ui.home.news.ItemNoImagesViewHolder;
import com.meldenix.gold.ui.home.news.ItemViewHolderInjector;

public final class DaggerHomeComponent implements HomeInjector {

    /**
     * This is kept so the create and inject methods can read shared objects such as Gson,
     * preferences and the plugin manager on demand.
     */
    private AppComponent appComponent;
    private javax.inject.Provider<HomeApi> firstApiProvider;
    private javax.inject.Provider<UpdateApi> secondApiProvider;
    private javax.inject.Provider<ProfileApi> thirdApiProvider;
    private javax.inject.Provider<ConfigApi> fourthApiProvider;
    /**
     * This provider is not memoized: every get calls AppComponent.getRetrofit again. Only the API
     * providers built on it cache their result.
     */
    private javax.inject.Provider<retrofit2.Retrofit> apiClientProvider;

    /**
     * Collects the parent component; it has a private constructor and is obtained through
     * builder().
     */
    public static final class Builder {
        private HomeModule homeModule;
        private AppComponent appComponent;

        private Builder() {
            super();
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected at once, so build's IllegalStateException covers only the case
            // where this setter was never called.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public HomeInjector build() {
            // The module defaults to a new HomeModule when none was set.
            if (homeModule == null) {
                homeModule = new HomeModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerHomeComponent(this);
            }
        }
    }

    private DaggerHomeComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Call appComponent(...) and then build(); build throws IllegalStateException if appComponent
     * was not set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call builds a new HomeDataLoader. The HomeApi comes from the memoized provider, so
     * every loader shares one API instance along with the component's database and Gson.
     */
    private HomeDataLoader createHomeInteractor() {
        HomeApi homeApi = this.firstApiProvider.get();
        return new HomeDataLoader(homeApi,
                dagger.internal.Preconditions.checkNotNull(this.appComponent.getHomeDatabase(), "Cannot return null from a non-@Nullable component method"),
                dagger.internal.Preconditions.checkNotNull(this.appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Each call returns a new NetworkChecker built on the component's context.
     */
    private NetworkChecker createNewsModule() {
        return new NetworkChecker(dagger.internal.Preconditions.checkNotNull(this.appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * The presenter is constructed from a new loader and NetworkChecker, then receives its
     * remaining fields from AppComponent in injectUserDeps.
     */
    private HomePresenter createHomeModule() {
        HomeDataLoader interactor = this.createHomeInteractor();
        NetworkChecker module = this.createNewsModule();
        HomePresenter homePresenter = HomePresenterFactory.newInstance(interactor, module);
        return this.injectUserDeps(homePresenter);
    }

    /**
     * AccountPresenter here wraps ProfileApi and is then wrapped again by HomeAccountPresenter in
     * createAccountPresenter.
     */
    private AccountPresenter createAccountInteractor() {
        ProfileApi api = this.thirdApiProvider.get();
        return new AccountPresenter(api);
    }

    private HomeAccountPresenter createAccountPresenter() {
        return new HomeAccountPresenter(this.createAccountInteractor());
    }

    /**
     * The UpdateApi is the memoized instance, so every repository shares one.
     */
    private AppVersionRepository createRepository() {
        UpdateApi api = this.secondApiProvider.get();
        return new AppVersionRepository(api);
    }

    /**
     * Construction and field injection are split. newInstance only calls the constructor, so
     * injectAppVersionPresenter must follow or preferencesHelper stays null.
     */
    private AppVersionPresenter createHomePresenter() {
        AppVersionRepository repository = this.createRepository();
        AppVersionPresenter appVersionPresenter = AppVersionPresenter_Factory.newInstance(repository);
        return this.injectAppVersionPresenter(appVersionPresenter);
    }

    /**
     * Combines the memoized config API with four null-checked AppComponent objects into a new
     * SysConfigUpdater.
     */
    private SysConfigUpdater createQuotePresenter() {
        return new SysConfigUpdater(this.fourthApiProvider.get(), dagger.internal.Preconditions.checkNotNull(this.appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(this.appComponent.getAnalyticsInitializer(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(this.appComponent.getCommonProvider(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(this.appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * apiClientProvider must be assigned first because the four API factories capture it.
     * DoubleCheck.provider makes each API resolve once, on first get, and reuse that instance
     * afterward. appComponent is read only later by the create and inject methods, so its position
     * among these assignments does not matter.
     */
    private void initialize(final Builder builder) {
        this.apiClientProvider = new DaggerHomeComponent.ComponentMethodProvider(builder.appComponent);
        this.firstApiProvider = dagger.internal.DoubleCheck.provider(ProvideHomeApiFactory.create(builder.homeModule, this.apiClientProvider));
        this.appComponent = builder.appComponent;
        this.thirdApiProvider = dagger.internal.DoubleCheck.provider(ProvideProfileApiFactory.create(builder.homeModule, this.apiClientProvider));
        this.secondApiProvider = dagger.internal.DoubleCheck.provider(ProvideUpdateApiFactory.create(builder.homeModule, this.apiClientProvider));
        this.fourthApiProvider = dagger.internal.DoubleCheck.provider(ProvideConfigApiFactory.create(builder.homeModule, this.apiClientProvider));
    }

    @Override
    public void injectHomeFragment(HomeFragment fragment) {
        this.injectFragment(fragment);
    }

    @Override
    public void injectNoImagesHolder(ItemNoImagesViewHolder injectTo) {
        this.injectNewsHolderDeps(injectTo);
    }

    @Override
    public void injectAnalysesDetail(AnalysesDetailActivity activity) {
    }

    @Override
    public void injectAnalysesDescriptionHolder(AnalysesDescriptionViewHolder holder) {
        this.injectAnalysesHolderDeps(holder);
    }

    /**
     * Setter names and component getters differ; each setter receives the getter that returns its
     * type, for example setAccountManager receives getOpenPageBuilder.
     */
    private HomePresenter injectUserDeps(HomePresenter instance) {
        // The six fields are set in sequence. A null from any getter aborts the whole fragment
        // injection with a NullPointerException before the later setters run.
        HomePresenterInjector.setSessionManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getCommonProvider(), "Cannot return null from a non-@Nullable component method"));
        HomePresenterInjector.setAccountManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getOpenPageBuilder(), "Cannot return null from a non-@Nullable component method"));
        HomePresenterInjector.setPushManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getPushManager(), "Cannot return null from a non-@Nullable component method"));
        HomePresenterInjector.setEventBus(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getEventBusHelper(), "Cannot return null from a non-@Nullable component method"));
        HomePresenterInjector.setPluginManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getPluginManager(), "Cannot return null from a non-@Nullable component method"));
        HomePresenterInjector.setMessageRepository(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getMessageHelper(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private AppVersionPresenter injectAppVersionPresenter(AppVersionPresenter instance) {
        // Preferences come from getLocalDataSource, the same object the fragment receives as its
        // user preferences.
        AppVersionPresenter_MembersInjector.injectPreferencesHelper(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Every call builds new HomePresenter, HomeAccountPresenter, AppVersionPresenter and
     * SysConfigUpdater objects, so injecting a fragment twice replaces all four. Only the API
     * instances behind them are shared.
     */
    private HomeFragment injectFragment(HomeFragment instance) {
        HomePresenter presenter = this.createHomeModule();
        HomeFragmentInjector.setPresenter(instance, presenter);
        HomeAccountPresenter homeAccountPresenter = this.createAccountPresenter();
        HomeFragmentInjector.setAccountController(instance, homeAccountPresenter);
        AppVersionPresenter appVersionPresenter = this.createHomePresenter();
        // The AppVersionPresenter is stored through setNewsPresenter.
        HomeFragmentInjector.setNewsPresenter(instance, appVersionPresenter);
        HomeFragmentInjector.setUserPreferences(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        HomeFragmentInjector.setPluginManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getPluginManager(), "Cannot return null from a non-@Nullable component method"));
        HomeFragmentInjector.setAccountManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getOpenPageBuilder(), "Cannot return null from a non-@Nullable component method"));
        HomeFragmentInjector.setGuideHelper(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getAnalyticsInitializer(), "Cannot return null from a non-@Nullable component method"));
        SysConfigUpdater sysConfigUpdater = this.createQuotePresenter();
        HomeFragmentInjector.setSettings(instance, sysConfigUpdater);
        return instance;
    }

    /**
     * View holders need only the plugin manager, taken from AppComponent.
     */
    private ItemNoImagesViewHolder injectNewsHolderDeps(ItemNoImagesViewHolder instance) {
        ItemViewHolderInjector.injectPluginManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getPluginManager(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private AnalysesDescriptionViewHolder injectAnalysesHolderDeps(AnalysesDescriptionViewHolder instance) {
        AnalysesDescriptionViewHolderInjector.setPluginManager(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getPluginManager(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Adapts AppComponent.getRetrofit to the Provider interface so the API factories can request
     * Retrofit lazily. get returns apiClient's null-checked result.
     */
    private static class ComponentMethodProvider implements javax.inject.Provider {
        private final AppComponent module;

        ComponentMethodProvider(AppComponent module) {
            this.module = module;
        }

        public retrofit2.Retrofit apiClient() {
            return dagger.internal.Preconditions.checkNotNull(this.module.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }

        @Override
        public Object get() {
            return apiClient();
        }
    }
}
