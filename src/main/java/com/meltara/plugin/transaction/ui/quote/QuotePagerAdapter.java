/*
 * Pager adapter with exactly two pages: position 0 is a quotes-exchange fragment and position 1 an
 * information fragment. FragmentPagerAdapter calls getItem only when it holds no fragment for a
 * position, so each call builds a fresh instance. Positions outside 0 to 1 return null.
 */
package com.meltara.plugin.transaction.ui.quote;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.ui.trade.tradepage.TradeQuotesExchangeFragment;
import com.meltara.plugin.transaction.ui.trade.tradepage.information.TradeInformationFragment;

public final class QuotePagerAdapter extends FragmentPagerAdapter {
    public static final Companion companion;

    public QuotePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // The null check can only follow super, because the constructor call must come first; a
        // null manager therefore reaches the superclass before this check throws.
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                return (Fragment)(new TradeQuotesExchangeFragment());
            case 1:
                return (Fragment)(new TradeInformationFragment());
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    static {
        companion = new Companion((DefaultConstructorMarker)null);
    }

    /**
     * Holds no members; the static initializer creates the single instance through the marker
     * constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
