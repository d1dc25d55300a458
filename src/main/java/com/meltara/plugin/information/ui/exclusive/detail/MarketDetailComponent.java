/*
 * Declares the injection entry point that fills a MarketDetailActivity's dependencies.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

public interface MarketDetailComponent {
    void inject(MarketDetailActivity activity);
}
