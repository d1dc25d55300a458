package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.api.MainApiFactory;

import e.n;

/**
 * Holds no state and only builds a MainApi from the given n, so build() can create a default
 * instance freely.
 */
class RepositoryModule {
    MainApi provideRepository(n service) {
        return MainApiFactory.create(service);
    }
}
