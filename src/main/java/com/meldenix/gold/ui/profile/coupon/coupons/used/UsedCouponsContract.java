package com.meldenix.gold.ui.profile.coupon.coupons.used;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;
import com.meldenix.gold.data.model.Coupon;

import java.util.List;

/** Used coupons page contract. */
public interface UsedCouponsContract {

  /**
   * The page's view. Network and load error display comes from ErrorContainerView.
   */
  interface View extends ErrorContainerView {

    /** Currenly the view is active or not. */
    boolean isActive();

    void showLoading(boolean show);

    void showCoupons(List<Coupon> coupons);
  }

  /**
   * Binds BasePresenter to View, so getView returns this page's view type.
   */
  abstract class Presenter extends BasePresenter<View> {
  }
}
