/*
 * Supplies the rows for the used-coupon list. It inflates item_invalid_coupon through data binding
 * and wraps it in a header-variant view holder. The row count and the coupon list are left
 * entirely to BaseCouponsAdapter.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.used;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldenix.gold.R;
import com.meldenix.gold.binding.InvalidCouponItemBinding;
import com.meldenix.gold.ui.profile.coupon.coupons.BaseCouponsAdapter;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponViewHolder;

/**
 * Used coupons list adapter.
 */
public final class UsedCouponsAdapter extends BaseCouponsAdapter {

  public UsedCouponsAdapter(final Context context) {
    super(context);
  }

  @Override
  protected CouponViewHolder createViewHolder(final ViewGroup parent) {
    // The parent supplies only layout params, and the row is not attached here.
    final InvalidCouponItemBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.item_invalid_coupon, parent, false);
    // Every row this adapter creates uses this one holder type.
    return new CouponViewHolder.HeaderBindingViewHolder(binding);
  }
}
