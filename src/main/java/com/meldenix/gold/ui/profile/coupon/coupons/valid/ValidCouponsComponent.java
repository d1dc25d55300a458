/*
 * Declares the single injection entry point that fills a ValidCouponsFragment's dependencies.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid;

public interface ValidCouponsComponent {
  void inject(ValidCouponsFragment target);
}
