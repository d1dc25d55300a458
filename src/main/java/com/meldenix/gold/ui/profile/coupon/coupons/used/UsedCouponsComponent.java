/*
 * Declares the single entry point that fills a UsedCouponsFragment's dependencies.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.used;

/**
 * Interface of UsedCouponsComponent.
 */
public interface UsedCouponsComponent {

  void inject(UsedCouponsFragment couponsFragment);
}
