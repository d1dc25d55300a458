/*
 * Presenter for the coupons screen that keeps the repository it is given, a CompositeDisposable
 * for subscriptions, and the repository's API service.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import com.meldenix.gold.data.api.CouponApi;

import io.reactivex.disposables.CompositeDisposable;

public final class CouponsViewModel extends CouponsContract.Presenter {
    private final CompositeDisposable disposables;
    private final CouponsRepository repository;
    private final CouponApi apiService;

    public CouponsViewModel(final CouponsRepository couponsRepository) {
        super();
        this.repository = couponsRepository;
        this.disposables = new CompositeDisposable();
        // The service is copied after the repository is assigned, so a null repository fails here
        // with a NullPointerException.
        this.apiService = this.repository.getApiService();
    }

    public final CouponApi getApiService() {
        return this.apiService;
    }
}
