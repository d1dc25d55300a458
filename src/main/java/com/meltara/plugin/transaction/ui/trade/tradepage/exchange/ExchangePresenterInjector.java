/*
 * Assigns the given presenter to the fragment's presenter field, replacing any earlier one.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

public final class ExchangePresenterInjector {

    public static void injectPresenter(ExchangeFragment fragment, ExchangePresenter presenter) {
        fragment.presenter = presenter;
    }
}
