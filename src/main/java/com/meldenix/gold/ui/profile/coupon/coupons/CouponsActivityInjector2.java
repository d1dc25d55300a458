package com.meldenix.gold.ui.profile.coupon.coupons;

/**
 * Injection point for CouponsActivity's dependencies.
 */
public interface CouponsActivityInjector2 {
    void inject(CouponsActivity activity);
}
