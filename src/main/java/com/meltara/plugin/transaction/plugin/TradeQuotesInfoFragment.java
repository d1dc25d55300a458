package com.meltara.plugin.transaction.plugin;

import com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesFragment;

/**
 * The home screen's gold quote cards, under the name the host loads.
 */
public class TradeQuotesInfoFragment extends TradeQuotesFragment {
}
