/*
 * Builds the NewsApi implementation by having the given Retrofit instance create a proxy for that
 * interface.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

public final class InformationServiceModule {
    public final NewsApi provideInformationService(Retrofit retrofit) {
        return retrofit.create(NewsApi.class);
    }
}
