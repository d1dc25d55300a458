/*
 * Reports each newly selected ViewPager page index to the trade-tab analytics helper and ignores
 * scroll events; its package-private constructor limits creation to this package.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.support.v4.view.ViewPager;

import com.meldenix.gold.common.util.AnalyticsHelperKt;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    PageChangeListener() {
    }

    @Override
    public void onPageSelected(int i) {
        AnalyticsHelperKt.trackTradeTab(i);
    }
}
