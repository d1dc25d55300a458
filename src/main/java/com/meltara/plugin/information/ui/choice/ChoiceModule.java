/*
 * Supplies NewsApi through Retrofit.create, which builds an implementation of the interface at
 * runtime.
 */
package com.meltara.plugin.information.ui.choice;

import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

public class ChoiceModule {

    /**
     * Builds the NewsApi from the given Retrofit; ChoiceServiceFactory calls this on every get().
     */
    NewsApi provideNewsApi(Retrofit retrofit) {
        return retrofit.create(NewsApi.class);
    }
}
