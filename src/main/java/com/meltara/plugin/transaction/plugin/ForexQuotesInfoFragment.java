package com.meltara.plugin.transaction.plugin;

import com.meltara.plugin.transaction.ui.trade.mainpage.ForexQuotesFragment;

/**
 * The home screen's forex quote cards, under the name the host loads.
 */
public class ForexQuotesInfoFragment extends ForexQuotesFragment {
}
