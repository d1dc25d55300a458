/*
 * Turns a CouponsResponse into its coupon list for fetchNewCoupons, as one shared instance handed
 * to Flowable.map. A response without data yields null, which RxJava 2's map reports downstream as
 * an error.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import com.meldenix.gold.data.model.Coupon;
import com.meldenix.gold.data.model.CouponsResponse;

import java.util.List;

import io.reactivex.functions.Function;

final class NewCouponsMapper<T, R> implements Function<CouponsResponse, List<Coupon>> {
    public static final NewCouponsMapper instance;

    @Override
    public final List<Coupon> apply(final CouponsResponse couponsResponse) {
        final CouponsResponse.CouponsData data = couponsResponse.getData();
        List<Coupon> list;
        if (data != null) {
            list = data.getCoupons();
        }
        else {
            list = null;
        }
        return list;
    }

    static {
        instance = new NewCouponsMapper();
    }
}
