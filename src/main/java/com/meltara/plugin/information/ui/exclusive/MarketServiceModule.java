/*
 * Supplies the NewsApi that MarketServiceFactory hands out.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.api.NewsApi;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Retrofit;

public final class MarketServiceModule {
    /**
     * Builds the Retrofit proxy for NewsApi from the given Retrofit instance. The
     * argument must be non-null.
     */
    public final NewsApi provideInformationService(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // Retrofit builds a new proxy on each call; nothing is kept here.
        return retrofit.create(NewsApi.class);
    }
}
