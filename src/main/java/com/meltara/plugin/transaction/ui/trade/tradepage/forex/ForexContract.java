/*
 * Defines the view calls a presenter can make: activity check, quote display and empty state.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

import com.meltara.plugin.transaction.data.model.TradeQuote;

import java.util.List;

public interface ForexContract {

    interface ForexView {
        boolean isActive();
        void showData(List<TradeQuote> newData);
        void showEmpty();
    }
}
