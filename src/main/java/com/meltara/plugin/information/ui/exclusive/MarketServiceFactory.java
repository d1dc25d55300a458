/*
 * Produces NewsApi instances for injection by handing a Retrofit taken from its provider to
 * MarketServiceModule.provideInformationService.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.api.NewsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Dagger factory that delegates to MarketServiceModule. It creates a new service on every
 * get().
 */
public final class MarketServiceFactory implements Factory<NewsApi> {
    /**
     * Holds the module whose provides method does the actual creation.
     */
    private final MarketServiceModule module;
    /**
     * Read on every newInstance, so each NewsApi is built from whatever Retrofit the provider
     * returns at that moment.
     */
    private final Provider<Retrofit> retrofitProvider;

    @Override
    public NewsApi get() {
        return newInstance();
    }

    public NewsApi newInstance() {
        // A null from the module fails here with this message, because the provides method is not
        // marked @Nullable.
        return Preconditions.checkNotNull(module.provideInformationService(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the module and the provider; no service is built until get runs.
     */
    public static Factory<NewsApi> create(MarketServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new MarketServiceFactory(module, retrofitProvider);
    }

    public MarketServiceFactory(MarketServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }
}
