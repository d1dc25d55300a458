/*
 * Sets the activity's optionalPresenter field, which the activity's getter and lifecycle methods
 * require to be non-null before use.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.choice;

import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionPresenter;

public final class OptionChoiceInjector {
    public static void injectPresenter(OptionChoiceActivity optionChoiceActivity, TradeOptionPresenter tradeOptionPresenter) {
        optionChoiceActivity.optionalPresenter = tradeOptionPresenter;
    }

}
