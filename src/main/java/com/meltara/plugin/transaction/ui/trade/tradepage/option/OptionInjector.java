/*
 * Four injection entry points, one for each screen of the option feature; TradeOptionComponent
 * implements each one by building a fresh TradeOptionPresenter and handing it to that screen.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import com.meltara.plugin.transaction.ui.trade.tradepage.option.choice.OptionChoiceActivity;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.edit.OptionEditActivity;

public interface OptionInjector {
    void inject(TradeOptionFragment fragment);

    void inject(HomeOptionFragment fragment);

    void inject(OptionChoiceActivity activity);

    void inject(OptionEditActivity activity);
}
