/*
 * Supplies the four coupon tabs to a ViewPager through FragmentPagerAdapter, building a new
 * fragment whenever the pager asks for a page. Page 0 shows valid coupons, page 1 inactivated,
 * page 2 used and page 3 expired.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldenix.gold.ui.profile.coupon.coupons.expired.ExpiredCouponsFragment;
import com.meldenix.gold.ui.profile.coupon.coupons.inactivated.InactivatedCouponsFragment;
import com.meldenix.gold.ui.profile.coupon.coupons.used.UsedCouponsFragment;
import com.meldenix.gold.ui.profile.coupon.coupons.valid.ValidCouponsFragment;

import org.jetbrains.annotations.NotNull;

public final class CouponsPagerAdapter extends FragmentPagerAdapter {
    @NotNull
    private final Context context;
    @Override
    @NotNull
    public Fragment getItem(int position) {
        Fragment fragment;
        switch(position) {
            case 1:
                fragment = (Fragment)(new InactivatedCouponsFragment());
                break;
            case 2:
                fragment = (Fragment)(new UsedCouponsFragment());
                break;
            case 3:
                fragment = (Fragment)(new ExpiredCouponsFragment());
                break;
            default:
                fragment = (Fragment)(new ValidCouponsFragment());
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem.
        return 4;
    }

    public CouponsPagerAdapter(@NotNull Context context, @NotNull FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }
}
