/*
 * Adds nothing to Fragment except a public TradeOptionPresenter field that is set from outside.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import android.support.v4.app.Fragment;

/**
 * Watch-list fragment for the home screen. TradeOptionComponent injects its presenter through
 * HomeOptionInjector.
 */
public final class HomeOptionFragment extends Fragment {

    public TradeOptionPresenter presenter;
}
