/*
 * Builds and holds the app-wide object graph. Builder collects AppModule and NetworkModule, build
 * checks them and calls the private constructor, and initialize wires one provider per dependency.
 * Most providers are wrapped in DoubleCheck.provider, so each creates its object on the first
 * get() and returns that same object afterwards. contextProvider and applicationProvider are left
 * unwrapped and ask the module every time. Each AppComponent accessor calls get() on the matching
 * provider, except getContext, which reads the module directly.
 */
package com.meldenix.gold.di.component;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.meldenix.gold.SessionTimeoutWatcher;
import com.meldenix.gold.SessionTimeoutWatcherFactory;
import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.analytics.AnalyticsInitializerFactory;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.core.AppStoreLauncher;
import com.meldenix.gold.core.AppStoreLauncherFactory;
import com.meldenix.gold.core.CacheManager;
import com.meldenix.gold.core.CacheManagerFactory;
import com.meldenix.gold.core.CrashReporter;
import com.meldenix.gold.core.CrashReporterFactory;
import com.meldenix.gold.core.MessageHelperFactory;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.LoginReceiverRegistrar;
import com.meldenix.gold.core.LoginReceiverRegistrarFactory;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.core.OpenPageBuilderFactory;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.local.HomeDatabase;
import com.meldenix.gold.data.local.LocalStoreFactory;
import com.meldenix.gold.data.local.database.MsgDatabaseHolder;
import com.meldenix.gold.data.local.database.MsgDatabaseHolderFactory;
import com.meldenix.gold.di.module.ApiServiceFactory;
import com.meldenix.gold.di.module.ApplicationFactory;
import com.meldenix.gold.di.module.AppModule;
import com.meldenix.gold.di.module.CommonFactory;
import com.meldenix.gold.di.module.EventBusHelperFactory;
import com.meldenix.gold.di.module.ContextFactory;
import com.meldenix.gold.di.module.GsonFactory;
import com.meldenix.gold.di.module.HomeDatabaseFactory;
import com.meldenix.gold.di.module.LegacyModule;
import com.meldenix.gold.di.module.NetworkModule;
import com.meldenix.gold.di.module.OkHttpClientFactory;
import com.meldenix.gold.di.module.PluginRepoFactory;
import com.meldenix.gold.di.module.RetrofitFactory;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.plugin.CMBPluginManager_Factory;
import com.meldenix.gold.plugin.CMBPluginRepo;
import com.meldenix.gold.push.PushManager;
import com.meldenix.gold.push.PushManagerFactory;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepositoryFactory;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * 应用级依赖组件的实现：由 Builder 组装模块，各依赖在 initialize 中以单例方式创建。
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Kept only so getContext can read the Application straight from the module after initialize.
     */
    private AppModule appModule;
    private Provider<Context> contextProvider;
    /**
     * Holds the EventBusHelper provider that getEventBusHelper reads.
     */
    private Provider<EventBusHelper> preferencesProvider;
    private Provider<CMBPluginRepo> pluginRepoProvider;
    private Provider<AppPreferences> localStoreProvider;
    private Provider<CMBPluginManager> pluginManagerProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<Gson> gsonProvider;
    private Provider<PushManager> pushManagerProvider;
    private Provider<MsgDatabaseHolder> databaseProvider;
    /**
     * Backs getMessageHelper.
     */
    private Provider<MessageHelper> repositoryProvider;
    /**
     * Backs getOpenPageBuilder.
     */
    private Provider<OpenPageBuilder> networkRepositoryProvider;
    private Provider<AnalyticsInitializer> analyticsInitializerProvider;
    private Provider<Application> applicationProvider;
    /**
     * Backs getSessionTimeoutWatcher.
     */
    private Provider<SessionTimeoutWatcher> appCoreProvider;
    /**
     * Backs getLoginReceiverRegistrar.
     */
    private Provider<LoginReceiverRegistrar> configStoreProvider;
    private Provider<HomeDatabase> homeDatabaseProvider;
    /**
     * Backs getAppStoreLauncher.
     */
    private Provider<AppStoreLauncher> sessionManagerProvider;
    /**
     * Backs getCacheManager.
     */
    private Provider<CacheManager> requestHelperProvider;
    private Provider<DataFetcher> commonProvider;
    /**
     * Backs getCrashReporter.
     */
    private Provider<CrashReporter> securityManagerProvider;
    private Provider<CouponApi> apiServiceProvider;
    private Provider<CouponsRepository> couponStoreProvider;

    /**
     * Only Builder.build calls this. By then appModule has been checked and networkModule filled
     * in, so initialize never sees a null module.
     */
    private DaggerAppComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each provider is passed by reference into later factories when those
     * factories are created, so a provider must be assigned before any line that uses it. Moving
     * the localStoreProvider line below pluginManagerProvider, for example, would hand that
     * factory a null provider.
     */
    private void initialize(final Builder builder) {
        this.appModule = builder.appModule;
        // Unlike most providers here, contextProvider is not passed through DoubleCheck.provider, so each
        // get() goes back to the module.
        this.contextProvider = ContextFactory.create(builder.appModule);
        // The singleton AppPreferences is built from the unwrapped contextProvider. The plugin
        // manager, PushManager and SessionTimeoutWatcher all share it.
        this.localStoreProvider = dagger.internal.DoubleCheck.provider(LocalStoreFactory.create(contextProvider));

        this.preferencesProvider = dagger.internal.DoubleCheck.provider(EventBusHelperFactory.create(builder.appModule));
        this.pluginRepoProvider = dagger.internal.DoubleCheck.provider(PluginRepoFactory.create(builder.appModule));
        this.pluginManagerProvider = dagger.internal.DoubleCheck.provider(CMBPluginManager_Factory.create(contextProvider, pluginRepoProvider, localStoreProvider));
        this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.appModule));
        // The OkHttp client needs the Gson singleton and the context. networkModule here is either
        // the builder's module or the default one created in build.
        this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, gsonProvider, contextProvider));
        // Retrofit is built on the memoized OkHttpClient and Gson. As a result, the client's
        // interceptors and Retrofit's converter share one Gson.
        this.retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonProvider));
        this.pushManagerProvider = dagger.internal.DoubleCheck.provider(PushManagerFactory.create(contextProvider, localStoreProvider, retrofitProvider));
        this.databaseProvider = dagger.internal.DoubleCheck.provider(MsgDatabaseHolderFactory.create(contextProvider));
        // Uses newFactory rather than create but is wrapped the same way. MessageHelper gets the
        // shared Retrofit, message database and Gson.
        this.repositoryProvider = dagger.internal.DoubleCheck.provider(MessageHelperFactory.newFactory(retrofitProvider, databaseProvider, gsonProvider));
        this.networkRepositoryProvider = dagger.internal.DoubleCheck.provider(OpenPageBuilderFactory.create(gsonProvider));
        this.analyticsInitializerProvider = dagger.internal.DoubleCheck.provider(AnalyticsInitializerFactory.create(contextProvider));
        // Left unwrapped, so each get() goes through ApplicationFactory. The module returns its
        // one stored Application, so callers still see the same object.
        this.applicationProvider = ApplicationFactory.create(builder.appModule);
        // SessionTimeoutWatcher takes the shared AppPreferences and the Application.
        this.appCoreProvider = dagger.internal.DoubleCheck.provider(SessionTimeoutWatcherFactory.create(this.localStoreProvider, this.applicationProvider));

        this.configStoreProvider = dagger.internal.DoubleCheck.provider(LoginReceiverRegistrarFactory.create(this.contextProvider));
        this.homeDatabaseProvider = dagger.internal.DoubleCheck.provider(HomeDatabaseFactory.create(builder.appModule));
        // AppStoreLauncherFactory.provider() takes no inputs, so the launcher draws on nothing
        // else in this graph.
        this.sessionManagerProvider = dagger.internal.DoubleCheck.provider(AppStoreLauncherFactory.provider());
        // CacheManager depends on the HomeDatabase singleton created just before it.
        this.requestHelperProvider = dagger.internal.DoubleCheck.provider(CacheManagerFactory.create(this.homeDatabaseProvider));
        // The DataFetcher is built by AppModule.provideCommonComponent with the context from
        // contextProvider.
        this.commonProvider = dagger.internal.DoubleCheck.provider(CommonFactory.create(builder.appModule, this.contextProvider));
        this.securityManagerProvider = dagger.internal.DoubleCheck.provider(CrashReporterFactory.create(contextProvider));
        // CouponApi is created once from the shared Retrofit. Through the chain of OkHttpClient,
        // Retrofit, CouponApi and CouponsRepository, the graph holds one object of each.
        this.apiServiceProvider = dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, retrofitProvider));
        this.couponStoreProvider = dagger.internal.DoubleCheck.provider(CouponsRepositoryFactory.create(this.apiServiceProvider));
    }

    /**
     * Collects the modules before build. appModule is required and networkModule is optional.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {

        }

        /**
         * A missing appModule throws IllegalStateException naming AppModule. A missing
         * networkModule is replaced by a new NetworkModule, which holds no state.
         */
        public AppComponent build() {
            if (this.appModule == null) {
                throw new IllegalStateException((AppModule.class.getCanonicalName() + " must be set"));
            } else {
                if (this.networkModule == null) {
                    this.networkModule = new NetworkModule();
                }
                return new DaggerAppComponent(this);
            }
        }

        /**
         * Preconditions.checkNotNull rejects null here, so a null module fails at the setter
         * instead of at build.
         */
        public Builder setAppModule(AppModule module) {
            this.appModule = (Preconditions.checkNotNull(module));
            return this;
        }

        @Deprecated
        public Builder setLegacyModule(LegacyModule module) {
            // The module is passed to Preconditions.checkNotNull and then dropped; the component never keeps it.
            Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Has the same null check. Calling it is optional because build supplies a default.
         */
        public Builder setNetworkModule(NetworkModule module) {
            this.networkModule = (Preconditions.checkNotNull(module));
            return this;
        }
    }

    @Override
    public Context getContext() {
        // Reads the Application straight from appModule via provideContextProxy instead of
        // contextProvider. The result is passed to Preconditions.checkNotNull with the non-null message.
        return (Context) Preconditions.checkNotNull(ContextFactory.provideContextProxy(this.appModule), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppPreferences getLocalDataSource() {
        // The first call builds the AppPreferences from the context; later calls return that same
        // object.
        return this.localStoreProvider.get();
    }

    @Override
    public EventBusHelper getEventBusHelper() {
        return this.preferencesProvider.get();
    }

    @Override
    public CMBPluginManager getPluginManager() {
        return this.pluginManagerProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
        // The same Retrofit instance is used by PushManager, MessageHelper and the CouponApi
        // behind the coupon store.
        return this.retrofitProvider.get();
    }

    @Override
    public Gson getGson() {
        // Returns the Gson shared with the OkHttp client and Retrofit's converter.
        return this.gsonProvider.get();
    }

    @Override
    public PushManager getPushManager() {
        return this.pushManagerProvider.get();
    }

    @Override
    public MsgDatabaseHolder getDatabase() {
        return this.databaseProvider.get();
    }

    @Override
    public MessageHelper getMessageHelper() {
        return this.repositoryProvider.get();
    }

    @Override
    public OpenPageBuilder getOpenPageBuilder() {
        return this.networkRepositoryProvider.get();
    }

    @Override
    public AnalyticsInitializer getAnalyticsInitializer() {
        // Returns one AnalyticsInitializer per component, even though AnalyticsInitializerFactory
        // on its own would make a new one on each call.
        return this.analyticsInitializerProvider.get();
    }

    @Override
    public SessionTimeoutWatcher getSessionTimeoutWatcher() {
        return this.appCoreProvider.get();
    }

    @Override
    public LoginReceiverRegistrar getLoginReceiverRegistrar() {
        return this.configStoreProvider.get();
    }

    @Override
    public HomeDatabase getHomeDatabase() {
        return this.homeDatabaseProvider.get();
    }

    @Override
    public AppStoreLauncher getAppStoreLauncher() {
        return this.sessionManagerProvider.get();
    }

    @Override
    public CacheManager getCacheManager() {
        return this.requestHelperProvider.get();
    }

    @Override
    public DataFetcher getCommonProvider() {
        return this.commonProvider.get();
    }

    @Override
    public CrashReporter getCrashReporter() {
        return this.securityManagerProvider.get();
    }

    @Override
    public CouponsRepository getCouponStore() {
        // The first call may trigger creation of CouponApi, and of Retrofit and OkHttpClient if
        // those do not exist yet.
        return this.couponStoreProvider.get();
    }
}
