/*
 * Assigns a presenter straight into the fragment's field, which must be reachable from this
 * package.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid;

public final class ValidCouponsFragmentMembersInjector {
  public static void injectPresenter(ValidCouponsFragment instance, CouponListPresenter presenter) {
    instance.presenter = presenter;
  }
}
