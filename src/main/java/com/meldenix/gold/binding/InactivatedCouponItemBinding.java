/*
 * Binds the coupon item layout tagged layout/item_inactivated_coupon_0. The constructor maps the
 * view tree into typed fields through the id table, then marks the binding dirty. The layout
 * declares no variables or observed fields, so setVariable accepts any id, onFieldChange never
 * reports a change and executeBindings only clears the flag. bind checks the root tag before
 * building the binding.
 */
package com.meldenix.gold.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldenix.gold.R;

public class InactivatedCouponItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each view id maps to a slot in the array that mapBindings returns; slot 0 holds the
        // root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_value, 1);
        sViewsWithIds.put(R.id.tv_description, 2);
        sViewsWithIds.put(R.id.tv_value, 3);
        sViewsWithIds.put(R.id.tv_use, 4);
        sViewsWithIds.put(R.id.tv_expired, 5);
    }

    @NonNull
    public final TextView tvDescription;
    /**
     * Starts with every bit set; invalidateAll sets it to 1, and executeBindings sets it to 0,
     * which hasPendingBindings reads as clean.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ConstraintLayout layoutValue;
    @NonNull
    public final TextView tvUse;
    @NonNull
    public final TextView tvExpired;
    @NonNull
    public final TextView tvValue;

    public InactivatedCouponItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);
        // Six slots: the root plus the five ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutValue = (ConstraintLayout)bindings[1];
        this.rootLayout = (FrameLayout)bindings[0];
        // The root's layout tag was already checked by bind, so it is cleared; setRootTag then
        // lets the framework find this binding from the view.
        this.rootLayout.setTag(null);
        this.tvDescription = (TextView)bindings[2];
        this.tvValue = (TextView)bindings[3];
        this.tvUse = (TextView)bindings[4];
        this.tvExpired = (TextView)bindings[5];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Written under this object's lock, which hasPendingBindings and executeBindings also
            // take.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static InactivatedCouponItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, including null, throws.
        if (!"layout/item_inactivated_coupon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InactivatedCouponItemBinding(bindingComponent, view);
    }
}
