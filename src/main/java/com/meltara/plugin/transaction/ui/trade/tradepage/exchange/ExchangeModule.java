/*
 * Holds the view given at construction and builds a TradeService from a supplied Retrofit instance
 * through TradeService.COMPANION.create. It keeps no other state.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

import com.meltara.plugin.transaction.data.remote.TradeService;

import retrofit2.Retrofit;

public final class ExchangeModule {
    private final ExchangeContract.ExchangeView view;

    public ExchangeModule(ExchangeContract.ExchangeView view) {
        super();
        this.view = view;
    }

    public final ExchangeContract.ExchangeView getView() {
        return view;
    }

    public final TradeService provideApi(Retrofit retrofit) {
        return TradeService.COMPANION.create(retrofit);
    }
}
