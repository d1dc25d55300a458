/*
 * Declares the single entry point that fills an InactivatedCouponsFragment's dependencies.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.inactivated;

/**
 * Interface of InactivatedCouponsComponent.
 */
public interface InactivatedCouponsComponent {

  void inject(InactivatedCouponsFragment couponsFragment);
}
