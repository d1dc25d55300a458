/*
 * Declares the one injection entry point for the expired-coupons fragment.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.expired;

public interface ExpiredCouponsComponent
{
    void inject(ExpiredCouponsFragment p0);
}
