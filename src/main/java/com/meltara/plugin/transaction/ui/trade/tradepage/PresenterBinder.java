/*
 * Writes the given presenter straight into the fragment's public presenter field, replacing any
 * earlier value.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import com.meltara.plugin.transaction.ui.trade.TradeQuotesPresenter;

public final class PresenterBinder {
    public static void bindPresenter(TradeQuotesFragment fragment, TradeQuotesPresenter presenter) {
        fragment.presenter = presenter;
    }
}
