/*
 * Stores a presenter in the fragment's field; DaggerExpiredCouponsComponent calls it during
 * inject.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.expired;

public final class ExpiredCouponsInjector {
    public static void injectPresenter(final ExpiredCouponsFragment expiredCouponsFragment, final ExpiredCouponsPresenterImpl presenter) {
        expiredCouponsFragment.presenter = presenter;
    }
}
