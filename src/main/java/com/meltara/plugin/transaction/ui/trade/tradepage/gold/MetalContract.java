/*
 * View contract for the metal screen: the presenter checks isActive before showing a quote list or
 * the empty state.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import com.meltara.plugin.transaction.data.model.TradeQuote;

import java.util.List;

public interface MetalContract {

    interface MetalView {
        boolean isActive();

        void showEmpty();

        void showMetals(List<TradeQuote> list);
    }
}
