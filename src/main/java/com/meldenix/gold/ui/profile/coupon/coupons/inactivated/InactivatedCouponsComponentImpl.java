/*
 * Injects an InactivatedCouponsFragment with a presenter built from the app component's coupon
 * store and context. A Builder must be given a non-null AppComponent before build() succeeds. Each
 * inject call then constructs a new presenter and NetworkChecker and passes the presenter to the
 * fragment through InactivatedCouponsInjector.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.inactivated;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.Preconditions;

public final class InactivatedCouponsComponentImpl implements InactivatedCouponsComponent {
  /**
   * Set once from the builder and read by every later presenter construction.
   */
  private AppComponent component;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * AppComponent.
   */
  private InactivatedCouponsComponentImpl(Builder builder) {

    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.component = builder.component;
  }

  @Override
  public void inject(InactivatedCouponsFragment couponsFragment) {
    injectFragment(couponsFragment);
  }

  private InactivatedCouponsFragment injectFragment(InactivatedCouponsFragment instance) {

    InactivatedCouponsInjector.injectPresenter(instance, getPresenter());

    return instance;
  }

  private InactivatedCouponsPresenter getPresenter() {
    // Dagger's checkNotNull throws NullPointerException with this message if the app component
    // returns no coupon store.
    return new InactivatedCouponsPresenter(Preconditions.checkNotNull(component.getCouponStore(),
    "Cannot return null from a non-@Nullable component method"),getNetworkHelper());
  }

  private NetworkChecker getNetworkHelper() {
    // The context check fails the same way before the NetworkChecker is created.
    return new NetworkChecker(Preconditions.checkNotNull(component.getContext(),
    "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builder for InactivatedCouponsComponent.
   */
  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public InactivatedCouponsComponent build() {
      // Fails fast with IllegalStateException when component(...) was never called.
      if(component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new InactivatedCouponsComponentImpl(this);
    }

    public Builder component(AppComponent component) {
      // A null argument is rejected here, not later at build time.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
