/*
 * Builds MainPresenter for Dagger in two steps: it constructs the presenter with its no-argument
 * constructor, then assigns the coupon, profile and signature APIs through MainPresenterInjector.
 * Each get() returns a new presenter and asks every provider again.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.signaturevalidate.SignatureApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private Provider<CouponApi> couponApiProvider;

  private Provider<ProfileApi> accountInfoProvider;

  private Provider<SignatureApi> signatureValidatorProvider;

  public MainPresenterFactory(Provider<CouponApi> couponApiProvider, Provider<ProfileApi> accountInfoProvider, Provider<SignatureApi> signatureValidatorProvider) {
    this.couponApiProvider = couponApiProvider;
    this.accountInfoProvider = accountInfoProvider;
    this.signatureValidatorProvider = signatureValidatorProvider;
  }

  @Override
  public MainPresenter get() {
    return createPresenter();
  }

  /** Creates a new instance of {@link MainPresenter} and injects its members. */

  public MainPresenter createPresenter() {
    MainPresenter instance = newPresenter();
    // The fields are set after the constructor has run, so the presenter's constructor cannot use
    // any of these three APIs.
    MainPresenterInjector.injectCouponApi(instance, couponApiProvider.get());
    MainPresenterInjector.injectAccountInfoApi(instance, accountInfoProvider.get());
    MainPresenterInjector.injectSignatureValidator(instance, signatureValidatorProvider.get());
    return instance;
  }

  /** Returns a new instance of the Presenter, without injecting its members. */

  public static MainPresenter newPresenter() {
    // Performs no member injection; a presenter from here has null API fields until they are
    // injected separately.
    return new MainPresenter();
  }
}
