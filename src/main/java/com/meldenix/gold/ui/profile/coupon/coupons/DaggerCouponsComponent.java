/*
 * Wires CouponsActivity from the app-wide AppComponent. The builder demands an AppComponent, and
 * initialize copies it. inject then fills the activity's page builder, plugin manager and a new
 * CouponsViewModel. Each value taken from AppComponent passes through checkNotNull, so a null from
 * the app graph fails during injection rather than later in the activity.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerCouponsComponent implements CouponsComponent
{
    private AppComponent appComponent;
    
    public static DaggerCouponsComponentBuilder builder() {
        return new DaggerCouponsComponentBuilder();
    }
    
    private DaggerCouponsComponent(final DaggerCouponsComponentBuilder daggerCouponsComponentBuilder) {
        this.initialize(daggerCouponsComponentBuilder);
    }
    
    private CouponsViewModel createCouponsViewModel() {
        // getCouponStore supplies the CouponsRepository that the view model wraps.
        return new CouponsViewModel(Preconditions.checkNotNull(this.appComponent.getCouponStore(), "Cannot return null from a non-@Nullable component method"));
    }
    
    private void initialize(final DaggerCouponsComponentBuilder daggerCouponsComponentBuilder) {
        this.appComponent = daggerCouponsComponentBuilder.appComponent;
    }
    
    @Override
    public void inject(final CouponsActivity couponsActivity) {
        this.injectCouponsActivity(couponsActivity);
    }
    
    private CouponsActivity injectCouponsActivity(final CouponsActivity couponsActivity) {
        CouponsActivityInjector.injectNetworkRepository(couponsActivity, Preconditions.checkNotNull(this.appComponent.getOpenPageBuilder(), "Cannot return null from a non-@Nullable component method"));
        CouponsActivityInjector.injectPluginManager(couponsActivity, Preconditions.checkNotNull(this.appComponent.getPluginManager(), "Cannot return null from a non-@Nullable component method"));
        // The view model is injected after the two app services, and every inject call builds a
        // new one.
        CouponsActivityInjector.injectViewModel(couponsActivity, this.createCouponsViewModel());
        return couponsActivity;
    }
    
    public static final class DaggerCouponsComponentBuilder
    {
        private AppComponent appComponent;
        
        private DaggerCouponsComponentBuilder() {
        }
        
        public CouponsComponent build() {
            // build refuses to proceed without appComponent, because every provider method above
            // dereferences it.
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCouponsComponent(this);
        }
        
        public DaggerCouponsComponentBuilder appComponent(final AppComponent appComponent) {
            // Null is rejected here at once, so build's check only catches a builder on which this
            // setter was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
