/*
 * Builds the dependencies of the valid coupons fragment from an AppComponent. The Builder must
 * receive an AppComponent before build. inject then creates a fresh NetworkChecker and
 * CouponListPresenter on every call and stores the presenter into the fragment through
 * ValidCouponsFragmentMembersInjector.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerValidCouponsComponent implements ValidCouponsComponent {
  private AppComponent module;

  private DaggerValidCouponsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private NetworkChecker getNetworkHelper() {
    // checkNotNull throws a NullPointerException with this message if the AppComponent returns no
    // context; getPresenter does the same for the coupon store.
    return new NetworkChecker(Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  private CouponListPresenter getPresenter() {
    return new CouponListPresenter(Preconditions.checkNotNull(module.getCouponStore(), "Cannot return null from a non-@Nullable component method"), getNetworkHelper());
  }

  private void initialize(final Builder builder) {
    this.module = builder.module;
  }

  @Override
  public void inject(ValidCouponsFragment target) {
    injectFragment(target);
  }

  private ValidCouponsFragment injectFragment(ValidCouponsFragment instance) {
    ValidCouponsFragmentMembersInjector.injectPresenter(instance, getPresenter());
    return instance;
  }

  public static final class Builder {
    private AppComponent module;

    private Builder() {}

    public ValidCouponsComponent build() {
      // Fails here, at build time, rather than at the first inject, where module would be null.
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerValidCouponsComponent(this);
    }

    public Builder setModule(AppComponent module) {
      // Rejects a null AppComponent immediately, so build only ever sees a set value or the unset
      // field.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
