/*
 * Sets a UsedCouponsFragment's presenter field on behalf of the component implementation.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.used;

/**
 * Injector of UsedCouponsFragment.
 */
public final class UsedCouponsInjector {

  public static void injectPresenter(UsedCouponsFragment fragment, UsedCouponsPresenter presenter) {
    // A repeated inject simply overwrites the previous presenter.
    fragment.presenter = presenter;
  }
}
