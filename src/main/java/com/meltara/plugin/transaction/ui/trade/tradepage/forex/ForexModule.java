/*
 * Holds the forex view passed in at construction and builds a TradeService from a supplied
 * Retrofit, rejecting null for either argument.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.data.remote.TradeService;

import retrofit2.Retrofit;

/**
 * Supplies the forex view fixed at construction, plus a TradeService built from the Retrofit
 * instance passed in.
 */
public final class ForexModule {
    private final ForexContract.ForexView view;

    public ForexModule(ForexContract.ForexView forexView) {
        // Kotlin's parameter check throws at once when forexView is null, so getView() never
        // returns null.
        Intrinsics.checkParameterIsNotNull(forexView, "view");
        this.view = forexView;
    }

    public final ForexContract.ForexView getView() {
        return this.view;
    }

    public final TradeService provideForexService(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // Building the service is left to TradeService's companion, with this module only passing
        // the Retrofit instance through.
        return TradeService.COMPANION.create(retrofit);
    }
}
