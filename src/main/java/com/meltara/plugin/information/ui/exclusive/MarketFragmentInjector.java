/*
 * Sets a MarketFragment's presenter from outside the fragment, which needs the presenter field to
 * be visible within this package.
 */
package com.meltara.plugin.information.ui.exclusive;

public final class MarketFragmentInjector {
    /**
     * Writes the fragment's presenter field directly; it must run before the fragment uses
     * presenter.
     */
    public static final void injectPresenter(MarketFragment fragment, MarketPresenter presenter) {
        fragment.presenter = presenter;
    }
}
