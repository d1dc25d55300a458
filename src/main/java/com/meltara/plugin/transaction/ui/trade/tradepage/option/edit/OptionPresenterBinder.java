/*
 * Assigns a presenter directly into the activity's public field, the same slot that injection
 * fills in onCreate.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.edit;

import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionPresenter;

public final class OptionPresenterBinder {
  public static void bindOptionActivityPresenter(OptionEditActivity activity, TradeOptionPresenter presenter) {
    activity.optionalPresenter = presenter;
  }
}
