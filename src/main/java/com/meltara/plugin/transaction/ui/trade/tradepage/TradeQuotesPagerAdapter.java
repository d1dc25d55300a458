/*
 * Supplies the four quote pages by index for a ViewPager, plus their tab titles.
 * FragmentPagerAdapter calls getItem only when its manager holds no fragment for that position
 * yet, so each factory runs once per page while that fragment stays in the manager.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.ui.trade.tradepage.exchange.ExchangeFragment;
import com.meltara.plugin.transaction.ui.trade.tradepage.forex.ForexFragment;
import com.meltara.plugin.transaction.ui.trade.tradepage.gold.MetalFragment;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionFragment;

public final class TradeQuotesPagerAdapter extends FragmentPagerAdapter {
    /**
     * The companion has no members and a private constructor; this field is its only instance.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public TradeQuotesPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // Index order 0 option, 1 metal, 2 exchange, 3 forex is what the tab handlers and
        // setCurrentItem calls in the host fragments rely on.
        switch (i) {
            case 0:
                fragment = (Fragment) TradeOptionFragment.companion.newInstance();
                break;
            case 1:
                fragment = (Fragment) MetalFragment.FACTORY.newInstance();
                break;
            case 2:
                fragment = (Fragment) ExchangeFragment.Companion.getInstance();
                break;
            case 3:
                fragment = (Fragment) ForexFragment.factory.newInstance();
                break;
            default:
                // Indices outside 0 to 3 return null; the pager never asks for them while getCount
                // returns 4.
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String str;
        switch (i) {
            case 0:
                str = "自选";
                break;
            case 1:
                str = "双向纸黄金";
                break;
            case 2:
                str = "双向外汇";
                break;
            default:
                // Index 3 and anything else share the last title; the titles follow the same index
                // order as getItem.
                str = "外汇期权";
                break;
        }
        return str;
    }
}
