/*
 * Supplies rows for the expired-coupon list by reusing BaseCouponsAdapter and deciding only how a
 * row is made: item_invalid_coupon is inflated through data binding and wrapped in a
 * HeaderBindingViewHolder.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.expired;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldenix.gold.R;
import com.meldenix.gold.binding.InvalidCouponItemBinding;
import com.meldenix.gold.ui.profile.coupon.coupons.BaseCouponsAdapter;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponViewHolder;

public final class ExpiredCouponsAdapter extends BaseCouponsAdapter {
    public ExpiredCouponsAdapter(final Context context) {
        super(context);
    }

    @Override
    protected CouponViewHolder createViewHolder(final ViewGroup viewGroup) {
        // Passing the parent with false lets layout parameters resolve against it while leaving
        // attachment of the row to the list.
        final InvalidCouponItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.item_invalid_coupon, viewGroup, false);
        return new CouponViewHolder.HeaderBindingViewHolder(binding);
    }
}
