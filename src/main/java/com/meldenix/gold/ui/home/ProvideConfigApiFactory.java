/*
 * Dagger factory that produces a ConfigApi by calling HomeModule.provideConfigApi with a Retrofit
 * instance taken from its provider.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.api.ConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideConfigApiFactory implements Factory<ConfigApi> {
    private final HomeModule module;
    private final Provider<retrofit2.Retrofit> serviceLocatorProvider;

    public ProvideConfigApiFactory(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        this.module = module;
        this.serviceLocatorProvider = serviceLocatorProvider;
    }

    @Override
    public ConfigApi get() {
        return provideInstance();
    }

    /**
     * Calls the module anew on every get, pulling Retrofit from the provider each time; a null
     * result makes Preconditions.checkNotNull throw NullPointerException with the given message.
     */
    public ConfigApi provideInstance() {
        return Preconditions.checkNotNull(module.provideConfigApi(serviceLocatorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConfigApi> create(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        return new ProvideConfigApiFactory(module, serviceLocatorProvider);
    }
}
