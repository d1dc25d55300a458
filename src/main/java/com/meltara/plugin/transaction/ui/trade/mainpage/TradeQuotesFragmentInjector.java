/*
 * Assigns the given presenter straight into the fragment's presenter field; a null fragment raises
 * NullPointerException.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage;

import com.meltara.plugin.transaction.ui.trade.TradeQuotesPresenter;

/**
 * Fragment Injector.
 */
public final class TradeQuotesFragmentInjector {
    public static void injectPresenter(TradeQuotesFragment thiz, TradeQuotesPresenter presenter) {
        thiz.presenter = presenter;
    }
}
