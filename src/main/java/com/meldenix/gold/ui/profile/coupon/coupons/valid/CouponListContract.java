/*
 * Defines what the valid-coupon list screen and its presenter exchange. The view reports whether
 * it is attached, renders a coupon list and a loading state, and gets its error display from
 * ErrorContainerView.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;
import com.meldenix.gold.data.model.Coupon;

import java.util.List;

public interface CouponListContract {

    interface View extends ErrorContainerView {
        boolean isAttached();

        void showCoupons(List<Coupon> coupons);
        void showLoading(boolean isShow);
    }

    abstract class Presenter extends BasePresenter<View> {
    }
}
