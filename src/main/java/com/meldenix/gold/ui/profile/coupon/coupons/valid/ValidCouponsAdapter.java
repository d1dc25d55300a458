/*
 * Supplies the valid coupon rows on top of BaseCouponsAdapter, which holds the coupon list.
 * createViewHolder inflates item_valid_coupon through data binding and wraps the binding in a
 * BindingViewHolder, and getItemCount reserves positions beyond the coupons themselves.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldenix.gold.R;
import com.meldenix.gold.binding.ValidCouponItemBinding;
import com.meldenix.gold.ui.profile.coupon.coupons.BaseCouponsAdapter;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponViewHolder;

public final class ValidCouponsAdapter extends BaseCouponsAdapter {
    @Override
    protected CouponViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with the parent's context and attachToParent set to false leaves attaching the
        // row to the RecyclerView.
        ValidCouponItemBinding binding = (ValidCouponItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_valid_coupon, parent, false);
        return new CouponViewHolder.BindingViewHolder(binding);
    }

    // No items until coupons are loaded; otherwise one item more than the coupons, two for an empty list.
    @Override
    public int getItemCount() {
        int result;
        // Example: 3 loaded coupons give 4 items, an empty list gives 2, and a null list gives
        // none.
        if (getCoupons() == null) result = 0;
        else if (getCoupons().size() == 0) result = 2;
        else result = getCoupons().size() + 1;
        return result;
    }

    public ValidCouponsAdapter(Context context) {
        super(context);
    }
}
