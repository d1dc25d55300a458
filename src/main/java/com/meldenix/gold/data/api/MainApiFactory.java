/*
 * Builds the MainApi implementation from a given Retrofit instance.
 */
package com.meldenix.gold.data.api;

import retrofit2.Retrofit;

public abstract class MainApiFactory {

    public static MainApi create(Retrofit retrofit) {
        return retrofit.create(MainApi.class);
    }

}
