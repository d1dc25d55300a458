/*
 * Defines what the expired-coupons presenter may ask of its view: show coupons, toggle loading and
 * report activity, plus the inherited error views.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.expired;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;
import com.meldenix.gold.data.model.Coupon;

import java.util.List;

public interface ExpiredCouponsContract
{
    public interface ExpiredCouponsView extends ErrorContainerView
    {
        void showCoupons(List<Coupon> p0);
        
        void showLoading(boolean p0);
        
        /**
         * The presenter checks this before each view call, so late results are dropped.
         */
        boolean isActive();
    }
    
    public abstract static class ExpiredCouponsPresenter extends BasePresenter<ExpiredCouponsView>
    {
    }
}
