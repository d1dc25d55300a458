/*
 * Supplies the MainApi used by the profile screens. get() asks the Retrofit provider for a client
 * on every call and hands it to the module's provideProfileService. A null result throws a
 * NullPointerException instead of being returned.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.data.api.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideProfileServiceFactory implements Factory<MainApi> {
    private final ProfileModule module;
    private final Provider<retrofit2.Retrofit> clientProvider;

    public ProvideProfileServiceFactory(ProfileModule module, Provider<retrofit2.Retrofit> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public MainApi get() {
        // Nothing is cached here, so whether repeated calls share one MainApi depends on the
        // module and on how the provider is scoped.
        return Preconditions.checkNotNull(module.provideProfileService(clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MainApi> create(ProfileModule module, Provider<retrofit2.Retrofit> clientProvider) {
        return new ProvideProfileServiceFactory(module, clientProvider);
    }
}
