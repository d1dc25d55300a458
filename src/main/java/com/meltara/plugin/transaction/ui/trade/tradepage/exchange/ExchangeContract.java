/*
 * Defines what the presenter needs from the exchange screen: showing quotes, showing a network
 * error, and reporting whether it is still active.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

import com.meltara.plugin.transaction.data.model.TradeQuote;

import java.util.List;

public abstract interface ExchangeContract {

    public static abstract interface ExchangeView {

        public abstract void showExchanges(List<TradeQuote> forexTrades);

        public abstract void showNetworkError();

        public abstract boolean isActive();
    }
}
