/*
 * An implementation fills the given activity's fields; the interface itself holds no state or
 * bindings.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

/**
 * Injection point for CouponsActivity's dependencies.
 */
public interface CouponsComponent {
    void inject(CouponsActivity activity);
}
