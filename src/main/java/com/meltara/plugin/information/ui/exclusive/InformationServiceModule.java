/*
 * Supplies NewsApi by having the given Retrofit instance generate an implementation of that
 * interface.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

public final class InformationServiceModule {
    public final NewsApi createInformationService(Retrofit retrofit) {
        return retrofit.create(NewsApi.class);
    }
}
