package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.di.component.AppComponent;
import com.meltara.plugin.information.data.api.NewsApi;

import e.n;

/**
 * Component for the market detail screen. Each inject call builds a new presenter and a new
 * ExclusiveDetailRepository.
 */
public final class DaggerMarketDetailComponent implements MarketDetailComponent {
    private javax.a.a_2<n> retrofitProvider;

    private javax.a.a_2<NewsApi> serviceProvider;

    private AppComponent appComponent;

    private DaggerMarketDetailComponent(Builder builder) {
        init(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The service comes from serviceProvider, while the database and Gson are read from
     * appComponent on each call.
     */
    private ExclusiveDetailRepository createRepository() {
        return new ExclusiveDetailRepository(
                serviceProvider.get(),
                a.a.c_2.a(
                        appComponent.getDatabase(), "Cannot return null from a non-@Nullable component method"),
                a.a.c_2.a(
                        appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    private MarketDetailPresenter createPresenter() {
        return new MarketDetailPresenter(
                createRepository(),
                a.a.c_2.a(
                        appComponent.getStore(), "Cannot return null from a non-@Nullable component method"));
    }

    @SuppressWarnings("unchecked")
    private void init(final Builder builder) {
        // retrofitProvider must be assigned before InformationServiceProviderFactory.create
        // receives it, so this order is required.
        this.retrofitProvider = new MarketRetrofitProvider(builder.appComponent);
        this.serviceProvider = a.a.a_2.a(InformationServiceProviderFactory.create(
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
        private InformationServiceModule marketModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * marketModule falls back to a new InformationServiceModule, and nothing else in Builder
         * sets it. appComponent has no default, so build() throws IllegalStateException until it
         * is set.
         */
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
            this.appComponent = a.a.c_2.a(module);
            return this;
        }
    }

    /**
     * Holds no Retrofit of its own; every get() reads it again from appComponent.
     */
    private static class MarketRetrofitProvider implements javax.a.a_2<n> {
        private final AppComponent appComponent;

        MarketRetrofitProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public n get() {
            return provideRetrofit();
        }

        public n provideRetrofit() {
            return a.a.c_2.a(
                    appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
