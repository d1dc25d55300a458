/*
 * Backs a fixed four-page pager. TYPES and TITLES are read at the same position: one gives the
 * type a new InformationFragment is created for, the other gives the tab title.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four pages of the information tab, in the order trackInformationTab reports them. Each page
 * is an InformationFragment for one group type.
 */
public final class InformationPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount uses this length, so TITLES must have at least as many entries or getPageTitle goes
     * out of bounds.
     */
    private static final String[] TYPES = {"SH_GOLD", "NTNAL_OIL", "INTNAL_GOODS", "DOMESTIC_INDEX"};
    private static final String[] TITLES = {"招财金", "国际原油", "国际商品", "国内股指"};

    public InformationPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return InformationFragment.factory.newInstance(TYPES[position]);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
