/*
 * Assigns MainPresenter's package-private API fields from outside the presenter. Each method takes
 * Object and casts it, so any other type throws ClassCastException, and calling a method again
 * overwrites the earlier value.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.signaturevalidate.SignatureApi;

public final class MainPresenterInjector {
    public static void injectAccountInfoApi(Object instance, ProfileApi mAccountInfoApi) {
        MainPresenter mainPresenter = (MainPresenter) instance;
        mainPresenter.accountInfoService = mAccountInfoApi;
    }

    public static void injectCouponApi(Object instance, CouponApi couponApi) {
        MainPresenter mainPresenter = (MainPresenter) instance;
        mainPresenter.couponApiService = couponApi;
    }

    public static void injectSignatureValidator(Object instance, SignatureApi signatureValidator) {
        MainPresenter mainPresenter = (MainPresenter) instance;
        mainPresenter.signatureValidator = signatureValidator;
    }
}
