package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.api.NewsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Dagger factory that delegates to InformationServiceModule2. It creates a new service on every
 * get().
 */
public final class InformationServiceFactory2 implements Factory<NewsApi> {
    private final InformationServiceModule2 module;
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

    public static Factory<NewsApi> create(InformationServiceModule2 module, Provider<Retrofit> retrofitProvider) {
        return new InformationServiceFactory2(module, retrofitProvider);
    }

    public InformationServiceFactory2(InformationServiceModule2 module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }
}
