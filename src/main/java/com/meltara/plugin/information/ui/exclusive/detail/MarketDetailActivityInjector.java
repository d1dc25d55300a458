/*
 * Sets the presenter field on a MarketDetailActivity as that activity's injection step.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

public final class MarketDetailActivityInjector {
    public static void injectPresenter(MarketDetailActivity instance, MarketDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
