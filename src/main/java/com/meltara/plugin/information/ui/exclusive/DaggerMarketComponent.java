/*
 * Assembles the market screen's dependencies. A Builder requires an AppComponent and defaults a
 * MarketServiceModule, then feeds initialize. initialize chains Retrofit into a NewsApi made by
 * MarketServiceFactory, then into a MarketRepository together with the database and Gson, then
 * into a MarketPresenter together with NetworkUtil. Shared objects come from the AppComponent
 * through null-checking adapters. The NewsApi, repository and presenter providers are
 * DoubleCheck-wrapped, so each is built once per component. inject hands the cached presenter to a
 * MarketFragment through MarketFragmentInjector.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.di.component.AppComponent;
import com.meldenix.gold.common.util.NetworkUtil;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class DaggerMarketComponent implements MarketComponent {

    private Provider<Retrofit> retrofitProvider;

    private Provider<NewsApi> newsApiProvider;

    private Provider<InformationDatabase> databaseProvider;

    private Provider<com.google.gson.Gson> gsonProvider;

    /**
     * Cached after its first get, so the presenter and any later reads share one repository.
     */
    private Provider<MarketRepository> marketRepositoryProvider;

    private Provider<NetworkUtil> networkHelperProvider;

    private Provider<MarketPresenter> marketPresenterProvider;

    private DaggerMarketComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Each provider is assigned before the factory that takes it is created, because factories
        // store the reference they receive. Swapping these lines would leave a null inside a
        // factory that only fails on get.
        this.retrofitProvider = new RetrofitProvider(builder.appComponent);
        // The market module decides how the NewsApi is made. DoubleCheck guarantees it is asked at
        // most once per component.
        this.newsApiProvider = DoubleCheck.provider(MarketServiceFactory.create(builder.marketModule, retrofitProvider));
        this.databaseProvider = new DatabaseProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        // The repository's three inputs are resolved lazily, on its first get.
        this.marketRepositoryProvider = DoubleCheck.provider(MarketRepositoryFactory.create(newsApiProvider, databaseProvider, gsonProvider));
        this.networkHelperProvider = new NetworkHelperProvider(builder.appComponent);
        // The presenter is memoized too, so every MarketFragment injected by this component shares
        // one MarketPresenter.
        this.marketPresenterProvider = DoubleCheck.provider(MarketPresenterFactory.create(marketRepositoryProvider, networkHelperProvider));
    }

    @Override
    public void inject(MarketFragment fragment) {
        injectFragment(fragment);
    }

    private MarketFragment injectFragment(MarketFragment instance) {
        // The first get here builds the whole chain. Later injections reuse the cached presenter
        // without touching the app component.
        MarketFragmentInjector.injectPresenter(instance, marketPresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private MarketServiceModule marketModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public MarketComponent build() {
            // Only the market module has a default. A missing app component makes build throw
            // IllegalStateException.
            if (marketModule == null) {
                this.marketModule = new MarketServiceModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerMarketComponent(this);
        }

        /**
         * Passing null throws a NullPointerException immediately instead of falling back to the
         * default module.
         */
        public Builder setMarketModule(MarketServiceModule marketModule) {
            this.marketModule = Preconditions.checkNotNull(marketModule);
            return this;
        }

        /**
         * Required before build; null is rejected at once.
         */
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Reads Retrofit from the app component on each call and throws a NullPointerException with
     * the given message if the result is null.
     */
    private static class RetrofitProvider implements Provider<Retrofit> {
        private final AppComponent appComponent;

        RetrofitProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Retrofit get() {
            Retrofit result = appComponent.getRetrofit();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class DatabaseProvider implements Provider<InformationDatabase> {
        private final AppComponent appComponent;

        DatabaseProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public InformationDatabase get() {
            InformationDatabase result = appComponent.getDatabase();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class GsonProvider implements Provider<com.google.gson.Gson> {
        private final AppComponent appComponent;

        GsonProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.google.gson.Gson get() {
            com.google.gson.Gson result = appComponent.getGson();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * NetworkUtil is taken from the app component's getStore method and is null-checked like the
     * others.
     */
    private static class NetworkHelperProvider implements Provider<NetworkUtil> {
        private final AppComponent appComponent;

        NetworkHelperProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public NetworkUtil get() {
            NetworkUtil result = appComponent.getStore();
            return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable component method");
        }
    }
}
