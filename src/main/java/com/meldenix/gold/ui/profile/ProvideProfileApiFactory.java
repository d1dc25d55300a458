/*
 * Supplies a ProfileApi for injection. Each get() takes the current Retrofit from the client
 * provider and passes it to the module's provideProfileApi. A null result throws a
 * NullPointerException with the message below instead of being returned.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.data.api.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideProfileApiFactory implements Factory<ProfileApi> {
    private final ProfileModule module;
    private final Provider<retrofit2.Retrofit> clientProvider;

    public ProvideProfileApiFactory(ProfileModule module, Provider<retrofit2.Retrofit> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public ProfileApi get() {
        return Preconditions.checkNotNull(module.provideProfileApi(clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a new factory on every call and stores both arguments without checking them.
     */
    public static Factory<ProfileApi> create(ProfileModule module, Provider<retrofit2.Retrofit> clientProvider) {
        return new ProvideProfileApiFactory(module, clientProvider);
    }
}
