package com.meltara.plugin.information.ui.choice.fast;

import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

public class NewsServiceModule {

    /**
     * Builds the NewsApi from the given Retrofit; NewsServiceFactory calls this on every get().
     */
    NewsApi provideNewsService(Retrofit services) {
        return services.create(NewsApi.class);
    }
}
