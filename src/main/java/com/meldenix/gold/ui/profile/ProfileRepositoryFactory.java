/*
 * Dagger factory: get builds a ProfileRepository with a ProfileApi and then injects DataFetcher,
 * which can only be set after construction. newInstance skips that step, so its result needs
 * injectDataFetcher before loadAccount emits.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.data.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileRepositoryFactory implements Factory<ProfileRepository> {
    private final Provider<ProfileApi> profileApiProvider;
    private final Provider<DataFetcher> dataFetcherProvider;

    public ProfileRepositoryFactory(Provider<ProfileApi> profileApiProvider, Provider<DataFetcher> dataFetcherProvider) {
        this.profileApiProvider = profileApiProvider;
        this.dataFetcherProvider = dataFetcherProvider;
    }

    @Override
    public ProfileRepository get() {
        ProfileRepository instance = new ProfileRepository(profileApiProvider.get());
        ProfileRepositoryInjector.injectDataFetcher(instance, dataFetcherProvider.get());
        return instance;
    }

    /** Returns a new instance without injecting its members. */
    public static ProfileRepository newInstance(ProfileApi profileApi) {
        return new ProfileRepository(profileApi);
    }
}
