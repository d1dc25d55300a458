/*
 * Supplies the screen's view and builds its remote TradeService from a Retrofit instance;
 * DaggerInformationComponent reads both when wiring the presenter and trade manager. The view is
 * fixed at construction and cannot be null.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.data.remote.TradeService;

import retrofit2.Retrofit;

public final class InformationModule {

    private final InformationContract.InformationView view;

    public InformationModule(InformationContract.InformationView view2) {
        Intrinsics.checkParameterIsNotNull(view2, "view");
        view = view2;
    }

    public final InformationContract.InformationView getView() {
        return view;
    }

    public final TradeService createApi(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        return TradeService.COMPANION.create(retrofit);
    }
}
