/*
 * Supplies NewsApi instances to dagger: each get call takes a Retrofit from the provider and has
 * InformationServiceModule build the service from it.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.api.NewsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class InformationServiceProviderFactory implements Factory<NewsApi> {
    private final InformationServiceModule module;

    private final Provider<Retrofit> retrofitProvider;

    public InformationServiceProviderFactory(InformationServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NewsApi get() {
        return provideInformationService();
    }

    public NewsApi provideInformationService() {
        // A null from the module raises a NullPointerException with this message instead of being
        // injected; the Retrofit provider is queried again on every call, so nothing is cached
        // here.
        return Preconditions.checkNotNull(module.provideInformationService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NewsApi> create(InformationServiceModule module,
                                          Provider<Retrofit> retrofitProvider) {
        return new InformationServiceProviderFactory(module, retrofitProvider);
    }
}
