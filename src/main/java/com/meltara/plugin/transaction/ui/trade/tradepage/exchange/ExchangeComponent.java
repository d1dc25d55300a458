/*
 * Declares a single inject operation that takes an ExchangeFragment.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

public abstract interface ExchangeComponent {

    public abstract void inject(ExchangeFragment fragment);
}
