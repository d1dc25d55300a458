/*
 * Pairs a presenter that must implement getTotalCount with a view that can show a TotalCoupon or a
 * text message; the presenter is typed to this View.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.TotalCoupon;

public interface ValidCouponsContract {

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getTotalCount();
    }

    interface View extends BaseView {
        void showCoupon(TotalCoupon coupon);
        void showMessage(String msg);
    }
}
