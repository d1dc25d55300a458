package com.meltara.plugin.information.ui.choice.fast;

import com.meltara.plugin.information.data.api.NewsApi;

import e.n;

public class NewsServiceModule {

    /**
     * Builds the NewsApi from the given n; NewsServiceFactory calls this on every get().
     */
    NewsApi provideNewsService(n services) {
        return services.a(NewsApi.class);
    }
}
