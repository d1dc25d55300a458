/*
 * Declares the coupons screen contract: an empty View extending BaseView, and a Presenter bound to
 * it.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

public interface CouponsContract {

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
