/*
 * Builds the coupon streams for the signed-in account. Each fetch method calls
 * CouponApi.getCoupons with the account last entered at sign-in, a fixed group code and a
 * one-letter status code, then maps the response to its coupon list. The four methods differ only
 * in the status code and the mapper they use. Because the mappers share one body, only the status
 * code changes what comes back. The API service is fixed at construction and exposed so the view
 * model can reuse it.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import com.meltara.plugin.signin.SignInApplication;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.data.model.Coupon;
import com.meldenix.gold.data.model.CouponsResponse;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CouponsRepository {
    /**
     * Holds no members; the single instance is created in the static block below.
     */
    public static final Companion Companion;
    private final CouponApi apiService;

    public CouponsRepository(final CouponApi apiService) {
        super();
        this.apiService = apiService;
    }

    /**
     * Lets CouponsViewModel take the same API service this repository uses.
     */
    public final CouponApi getApiService() {
        return this.apiService;
    }

    public io.reactivex.Flowable<List<Coupon>> fetchNewCoupons() {
        // The account is read when this method runs, not when the Flowable is subscribed, so a
        // later account change is seen only by a fresh call.
        final io.reactivex.Flowable<CouponsResponse> coupons = this.apiService.getCoupons(SignInApplication.getInstance().getAppComponent().getSignInPreferences().getLastInputAccount(), "COUPON_01", "N");
        final io.reactivex.Flowable<List<Coupon>> mapped = coupons.map(NewCouponsMapper.instance);
        return mapped;
    }

    public io.reactivex.Flowable<List<Coupon>> fetchUnusedCoupons() {
        final io.reactivex.Flowable<CouponsResponse> coupons = this.apiService.getCoupons(SignInApplication.getInstance().getAppComponent().getSignInPreferences().getLastInputAccount(), "COUPON_01", "I");
        final io.reactivex.Flowable<List<Coupon>> mapped = coupons.map(UnusedCouponsMapper.instance);
        return mapped;
    }

    public io.reactivex.Flowable<List<Coupon>> fetchUsedCoupons() {
        final io.reactivex.Flowable<CouponsResponse> coupons = this.apiService.getCoupons(SignInApplication.getInstance().getAppComponent().getSignInPreferences().getLastInputAccount(), "COUPON_01", "Y");
        final io.reactivex.Flowable<List<Coupon>> mapped = coupons.map(UsedCouponsMapper.instance);
        return mapped;
    }

    public io.reactivex.Flowable<List<Coupon>> getExpiredCoupons() {
        final io.reactivex.Flowable<CouponsResponse> coupons = this.apiService.getCoupons(SignInApplication.getInstance().getAppComponent().getSignInPreferences().getLastInputAccount(), "COUPON_01", "E");
        final io.reactivex.Flowable<List<Coupon>> mapped = coupons.map(ExpiredCouponsMapper.instance);
        return mapped;
    }

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor just delegates to the private one, and
         * the static block calls it with null.
         */
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
