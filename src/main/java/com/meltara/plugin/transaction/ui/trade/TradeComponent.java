/*
 * Injection entry points for three quote fragments: two TradeQuotesFragment classes from different
 * packages and one forex fragment. TradeComponentImpl gives each a newly built presenter.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.ui.trade.mainpage.ForexQuotesFragment;
import com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesFragment;

public interface TradeComponent {
    public abstract void injectMainQuotes(TradeQuotesFragment tradeQuotesFragment);

    public abstract void injectForexQuotes(ForexQuotesFragment forexQuotesFragment);

    public abstract void injectTradePageQuotes(com.meltara.plugin.transaction.ui.trade.tradepage.TradeQuotesFragment tradeQuotesFragment);
}
