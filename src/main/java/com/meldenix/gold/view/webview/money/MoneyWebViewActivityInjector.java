/*
 * Holds no state: a single static method sets the activity's package-private presenter field from
 * outside the class.
 */
package com.meldenix.gold.view.webview.money;

public final class MoneyWebViewActivityInjector {
  /**
   * Writes the package-private presenter field; onCreate attaches the view right after inject.
   */
  public static void injectPresenter(MoneyWebViewActivity instance, MoneyPresenter presenter) {
    instance.presenter = presenter;
  }
}
