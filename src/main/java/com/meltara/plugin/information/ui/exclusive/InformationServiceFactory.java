/*
 * Adapts the module's createInformationService into a provider. Each get pulls Retrofit from its
 * provider, asks the module for a NewsApi, and rejects a null result with a NullPointerException
 * carrying the given message.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.api.NewsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class InformationServiceFactory implements Factory<NewsApi> {

    private final com.meltara.plugin.information.ui.exclusive.InformationServiceModule module;

    private final Provider<Retrofit> retrofitProvider;

    public InformationServiceFactory(com.meltara.plugin.information.ui.exclusive.InformationServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NewsApi get() {
        return provideInformationService();
    }

    public NewsApi provideInformationService() {
        // Nothing is cached here, so each call creates a fresh service; the DoubleCheck wrapper in
        // DaggerExclusiveComponent is what keeps one per component.
        return Preconditions.checkNotNull(module.createInformationService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the factory typed as Factory so the component can wrap it directly.
     */
    public static Factory<NewsApi> create(com.meltara.plugin.information.ui.exclusive.InformationServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new com.meltara.plugin.information.ui.exclusive.InformationServiceFactory(module, retrofitProvider);
    }
}
