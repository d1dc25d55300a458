/*
 * Dagger factory for TradeService. Each get fetches Retrofit from its provider, passes it to
 * TradeModule.provideApi, and throws NullPointerException if the result is null.
 * TradeComponentImpl wraps it in DoubleCheck, so within that graph it runs once.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.remote.TradeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class TradeModuleApiFactory implements Factory {
    private final TradeModule module;
    private final Provider<Retrofit> retrofitProvider;

    public TradeModuleApiFactory(TradeModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public TradeService createApi() {
        // Retrofit is requested again on every call; caching, if any, belongs to the wrapping
        // provider.
        return (TradeService) Preconditions.checkNotNull(this.module.provideApi((Retrofit)this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.createApi();
    }

    public static Factory<TradeService> create(TradeModule module, Provider<Retrofit> retrofitProvider) {
        return new TradeModuleApiFactory(module, retrofitProvider);
    }
}
