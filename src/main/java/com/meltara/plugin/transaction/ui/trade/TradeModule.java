/*
 * Creates the TradeService from a Retrofit instance through the service's companion;
 * TradeModuleApiFactory calls it and rejects a null result.
 */
package com.meltara.plugin.transaction.ui.trade;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.data.remote.TradeService;

import retrofit2.Retrofit;

public final class TradeModule {
    public TradeService provideApi(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        return TradeService.COMPANION.create(retrofit);
    }
}
