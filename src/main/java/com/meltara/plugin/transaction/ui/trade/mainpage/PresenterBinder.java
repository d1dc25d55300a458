/*
 * Assigns the given presenter to the fragment's public presenter field.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage;

public final class PresenterBinder {
    public static void bind(ForexQuotesFragment instance, TradeQuotesPresenter presenter) {
        instance.presenter = presenter;
    }
}
