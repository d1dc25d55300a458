/*
 * Holds the metal view for injection and builds the trade service from a Retrofit instance through
 * the service's companion factory. Construction fails the null check when the view is null.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.data.remote.TradeService;

import retrofit2.Retrofit;

public final class MetalModule {
    private final MetalContract.MetalView view;

    public MetalModule(MetalContract.MetalView metalView) {
        Intrinsics.checkParameterIsNotNull(metalView, "view");
        this.view = metalView;
    }

    public final MetalContract.MetalView getView() {
        return this.view;
    }

    public final TradeService createService(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        return TradeService.COMPANION.create(retrofit);
    }
}
