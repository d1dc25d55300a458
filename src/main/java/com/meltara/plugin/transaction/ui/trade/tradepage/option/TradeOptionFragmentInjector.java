/*
 * Field injector that assigns the given presenter directly to the fragment's presenter field.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

public final class TradeOptionFragmentInjector {

    public static void bindPresenter(TradeOptionFragment fragment, TradeOptionPresenter presenter) {
        fragment.presenter = presenter;
    }

}
