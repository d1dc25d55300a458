/*
 * Dagger factory that produces a HomeApi by calling HomeModule.provideHomeApi with a Retrofit
 * instance taken from its provider.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.api.HomeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHomeApiFactory implements Factory<HomeApi> {
    private final HomeModule module;
    private final Provider<retrofit2.Retrofit> serviceLocatorProvider;

    public ProvideHomeApiFactory(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        this.module = module;
        this.serviceLocatorProvider = serviceLocatorProvider;
    }

    @Override
    public HomeApi get() {
        return provideInstance();
    }

    /**
     * Calls the module anew on every get, pulling Retrofit from the provider each time; a null
     * result makes Preconditions.checkNotNull throw NullPointerException with the given message.
     */
    public HomeApi provideInstance() {
        return Preconditions.checkNotNull(module.provideHomeApi(serviceLocatorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HomeApi> create(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        return new ProvideHomeApiFactory(module, serviceLocatorProvider);
    }
}
