/*
 * Lets the dependency graph build CouponsRepository on demand: each get() asks the CouponApi
 * provider for an instance and wraps it in a new repository, so nothing is cached here.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import com.meldenix.gold.data.api.CouponApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CouponsRepositoryFactory implements Factory<CouponsRepository>
{
    private final Provider<CouponApi> provider;
    
    @Override
    public CouponsRepository get() {
        return createCouponsRepository();
    }
    
    public CouponsRepositoryFactory(final Provider<CouponApi> provider) {
        this.provider = provider;
    }
    
    public CouponsRepository createCouponsRepository() {
        // A new repository is made on every call, while sharing of the API object is left to the
        // provider.
        return new CouponsRepository(this.provider.get());
    }
    
    public static Factory<CouponsRepository> create(final Provider<CouponApi> provider) {
        return new CouponsRepositoryFactory(provider);
    }
}
