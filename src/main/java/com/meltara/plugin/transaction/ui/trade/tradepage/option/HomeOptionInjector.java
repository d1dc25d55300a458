/*
 * Stores the given presenter in the fragment's presenter field; TradeOptionComponent calls it when
 * injecting a HomeOptionFragment.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

public final class HomeOptionInjector {
    public static void injectPresenter(HomeOptionFragment fragment, TradeOptionPresenter presenter) {
        fragment.presenter = presenter;
    }
}
