/*
 * Builds the market detail presenter from an AppComponent. build fills in a default
 * InformationServiceModule and rejects a missing AppComponent. init wraps
 * InformationServiceProviderFactory in DoubleCheck, so one NewsApi serves every repository this
 * component creates. injectMarket stores the finished presenter on the activity through
 * MarketDetailActivityInjector.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.di.component.AppComponent;
import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

/**
 * Component for the market detail screen. Each inject call builds a new presenter and a new
 * MarketDetailRepository.
 */
public final class DaggerMarketDetailComponent implements MarketDetailComponent {
    private javax.inject.Provider<Retrofit> retrofitProvider;

    private javax.inject.Provider<NewsApi> serviceProvider;

    private AppComponent appComponent;

    private DaggerMarketDetailComponent(Builder builder) {
        init(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The database and Gson are fetched from the AppComponent on each call; a null from either
     * throws NullPointerException carrying the message shown.
     */
    private MarketDetailRepository createRepository() {
        return new MarketDetailRepository(
                serviceProvider.get(),
                dagger.internal.Preconditions.checkNotNull(
                        appComponent.getDatabase(), "Cannot return null from a non-@Nullable component method"),
                dagger.internal.Preconditions.checkNotNull(
                        appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * The store is read from the AppComponent each time, so a presenter gets whatever store the
     * component returns at injection time.
     */
    private MarketDetailPresenter createPresenter() {
        return new MarketDetailPresenter(
                createRepository(),
                dagger.internal.Preconditions.checkNotNull(
                        appComponent.getStore(), "Cannot return null from a non-@Nullable component method"));
    }

    @SuppressWarnings("unchecked")
    private void init(final Builder builder) {
        // Assigned first because the factory created on the next line keeps this provider
        // reference.
        this.retrofitProvider = new MarketRetrofitProvider(builder.appComponent);
        this.serviceProvider = dagger.internal.DoubleCheck.provider(InformationServiceProviderFactory.create(
                builder.marketModule, retrofitProvider));
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(final MarketDetailActivity activity) {
        injectMarket(activity);
    }

    private MarketDetailActivity injectMarket(MarketDetailActivity instance) {
        MarketDetailActivityInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    public static final class Builder {
        /**
         * Nothing but build sets this field, so the service module is always a freshly made
         * InformationServiceModule.
         */
        private InformationServiceModule marketModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public MarketDetailComponent build() {
            if (marketModule == null) {
                this.marketModule = new InformationServiceModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerMarketDetailComponent(this);
        }

        public Builder setAppComponent(AppComponent module) {
            // Null is rejected immediately; build's IllegalStateException only fires if this was
            // never called.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }
    }

    private static class MarketRetrofitProvider implements javax.inject.Provider<Retrofit> {
        private final AppComponent appComponent;

        MarketRetrofitProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Retrofit get() {
            return provideRetrofit();
        }

        /**
         * Called on every get and stores nothing, so whether the Retrofit is shared depends on the
         * DoubleCheck wrapper in init.
         */
        public Retrofit provideRetrofit() {
            return dagger.internal.Preconditions.checkNotNull(
                    appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
