/*
 * Dagger factory that produces an UpdateApi by calling HomeModule.provideUpdateApi with a Retrofit
 * instance taken from its provider.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.api.UpdateApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideUpdateApiFactory implements Factory<UpdateApi> {
    private final HomeModule module;
    private final Provider<retrofit2.Retrofit> serviceLocatorProvider;

    public ProvideUpdateApiFactory(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        this.module = module;
        this.serviceLocatorProvider = serviceLocatorProvider;
    }

    @Override
    public UpdateApi get() {
        return provideInstance();
    }

    /**
     * Calls the module anew on every get, pulling Retrofit from the provider each time; a null
     * result makes Preconditions.checkNotNull throw NullPointerException with the given message.
     */
    public UpdateApi provideInstance() {
        return Preconditions.checkNotNull(module.provideUpdateApi(serviceLocatorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UpdateApi> create(HomeModule module, Provider<retrofit2.Retrofit> serviceLocatorProvider) {
        return new ProvideUpdateApiFactory(module, serviceLocatorProvider);
    }
}
