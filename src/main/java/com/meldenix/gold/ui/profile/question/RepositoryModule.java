package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.MainApiFactory;

import retrofit2.Retrofit;

/**
 * Holds no state and only builds a MainApi from the given Retrofit, so build() can create a default
 * instance freely.
 */
class RepositoryModule {
    MainApi provideRepository(Retrofit service) {
        return MainApiFactory.create(service);
    }
}
