package com.meltara.plugin.information.ui.exclusive;

/**
 * Injects dependencies into a MarketFragment.
 */
public interface ExclusiveFragmentInjector2 {
    void inject(MarketFragment fragment);
}
