/*
 * Supplies the rows for the inactivated-coupon list. It inflates item_inactivated_coupon through
 * data binding and wraps it in a footer-variant view holder. The row count comes from the coupon
 * list returned by getCoupons() in BaseCouponsAdapter, with extra rows added.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.inactivated;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldenix.gold.R;
import com.meldenix.gold.binding.InactivatedCouponItemBinding;
import com.meldenix.gold.ui.profile.coupon.coupons.BaseCouponsAdapter;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponViewHolder;

/**
 * Inactivated coupons list adapter.
 */
public final class InactivatedCouponsAdapter extends BaseCouponsAdapter {

  public InactivatedCouponsAdapter(final Context context) {
    super(context);
  }

  @Override
  protected CouponViewHolder createViewHolder(final ViewGroup parent) {
    // Passing false with the parent lets the parent supply layout params without attaching the
    // view, so the list attaches the row itself later.
    final InactivatedCouponItemBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.item_inactivated_coupon, parent, false);
    // createViewHolder takes no view type, so every row created here, the extra rows included,
    // gets this same holder type.
    return new CouponViewHolder.FooterBindingViewHolder(binding);
  }

  /** Coupons plus one extra row; two rows when the list is empty. */
  @Override
  public int getItemCount() {
    // For example, a null list gives 0 rows, an empty list gives 2 and three coupons give 4.
    return getCoupons() == null ? 0 : (getCoupons().size() == 0 ? 2 : getCoupons().size() + 1);
  }
}
