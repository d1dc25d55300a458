/*
 * Sets the fragment's public presenter field directly; DaggerForexComponent calls it during
 * inject.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

public final class ForexPresenterInjector {
  public static void injectPresenter(ForexFragment instance, ForexPresenter presenter) {
    instance.presenter = presenter;
  }
}
