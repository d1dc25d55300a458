/*
 * Declares the single injection entry point that fills a ForexFragment's presenter.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

public interface ForexComponent {
  void inject(ForexFragment fragment);
}
