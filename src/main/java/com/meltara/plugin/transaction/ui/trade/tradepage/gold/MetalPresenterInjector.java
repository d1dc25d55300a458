/*
 * Sets the fragment's presenter field directly, so the presenter can be injected from outside the
 * fragment.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

public final class MetalPresenterInjector {
    public static void injectPresenter(MetalFragment fragment, MetalPresenter presenter) {
        fragment.presenter = presenter;
    }
}
