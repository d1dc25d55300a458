/*
 * Dagger factory that produces a ProfileApi by calling HomeModule.provideProfileApi with a
 * Retrofit instance taken from its provider.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.api.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideProfileApiFactory implements Factory<ProfileApi> {
    private final HomeModule module;
    private final Provider<retrofit2.Retrofit> serviceLocatorProvider;

    public ProvideProfileApiFactory(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        this.module = module;
        this.serviceLocatorProvider = serviceLocatorProvider;
    }

    @Override
    public ProfileApi get() {
        return provideInstance();
    }

    /**
     * Calls the module anew on every get, pulling Retrofit from the provider each time; a null
     * result makes Preconditions.checkNotNull throw NullPointerException with the given message.
     */
    public ProfileApi provideInstance() {
        return Preconditions.checkNotNull(module.provideProfileApi(serviceLocatorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProfileApi> create(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        return new ProvideProfileApiFactory(module, serviceLocatorProvider);
    }
}
