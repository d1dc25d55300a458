/*
 * Declares the injection entry point that fills a MarketFragment's dependencies.
 */
package com.meltara.plugin.information.ui.exclusive;

/**
 * Injects dependencies into a MarketFragment.
 */
public interface MarketComponent {
    void inject(MarketFragment fragment);
}
