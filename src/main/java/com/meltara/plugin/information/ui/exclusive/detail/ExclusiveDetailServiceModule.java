/*
 * Creates the NewsApi Retrofit service for this package, checking both the input and the result
 * for null.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.api.NewsApi;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

public final class ExclusiveDetailServiceModule {
    public final NewsApi createService(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // The result of retrofit.create is cast to NewsApi; any other type fails with
        // ClassCastException.
        Object create = retrofit.create(NewsApi.class);
        // Throws with the quoted expression text if Retrofit returned null, before the cast runs.
        Intrinsics.checkExpressionValueIsNotNull(create, "retrofit.create(InformationService::class.java)");
        return (NewsApi) create;
    }
}
