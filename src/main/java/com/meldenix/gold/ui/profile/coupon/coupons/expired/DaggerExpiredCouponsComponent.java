/*
 * Wires ExpiredCouponsFragment from AppComponent. The builder demands an AppComponent. inject
 * builds a new ExpiredCouponsPresenterImpl from the app's CouponsRepository and a NetworkChecker
 * over the app Context, then stores it in the fragment. Every injection makes a new presenter and
 * checker, and values taken from AppComponent pass checkNotNull, so a null fails during injection.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.expired;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerExpiredCouponsComponent implements ExpiredCouponsComponent
{
    private AppComponent appComponent;
    
    public static CouponsComponentBuilder builder() {
        return new CouponsComponentBuilder();
    }
    
    private DaggerExpiredCouponsComponent(final CouponsComponentBuilder couponsComponentBuilder) {
        this.initialize(couponsComponentBuilder);
    }
    
    private NetworkChecker createNetworkHelper() {
        // The checker lets the presenter choose between the network error and the general error
        // when a load fails.
        return new NetworkChecker(Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    }
    
    private ExpiredCouponsPresenterImpl createPresenter() {
        return new ExpiredCouponsPresenterImpl(Preconditions.checkNotNull(this.appComponent.getCouponStore(), "Cannot return null from a non-@Nullable component method"), this.createNetworkHelper());
    }
    
    private void initialize(final CouponsComponentBuilder couponsComponentBuilder) {
        this.appComponent = couponsComponentBuilder.appComponent;
    }
    
    @Override
    public void inject(final ExpiredCouponsFragment expiredCouponsFragment) {
        this.injectFragment(expiredCouponsFragment);
    }
    
    private ExpiredCouponsFragment injectFragment(final ExpiredCouponsFragment expiredCouponsFragment) {
        ExpiredCouponsInjector.injectPresenter(expiredCouponsFragment, this.createPresenter());
        return expiredCouponsFragment;
    }
    
    public static final class CouponsComponentBuilder
    {
        private AppComponent appComponent;
        
        private CouponsComponentBuilder() {
        }
        
        public ExpiredCouponsComponent build() {
            // build stops here without appComponent, because both factory methods above
            // dereference it.
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerExpiredCouponsComponent(this);
        }
        
        public CouponsComponentBuilder appComponent(final AppComponent appComponent) {
            // Null is rejected at once, so build's check only catches a builder whose setter was
            // never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
