/*
 * Sets the fragment's presenter field, which is how the component implementation completes
 * injection.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.inactivated;

/**
 * Injector of InactivatedCouponsFragment.
 */
public final class InactivatedCouponsInjector {

  public static void injectPresenter(InactivatedCouponsFragment fragment, InactivatedCouponsPresenter presenter) {
    // Plain assignment, so a second inject replaces the earlier presenter.
    fragment.presenter = presenter;
  }
}
