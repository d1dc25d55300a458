/*
 * Connects a HomeAccountViewImplDimo to the views inside a source layout. The constructor looks up
 * each required view by id, stores it in the target's package-private fields, and attaches
 * debounced click listeners that call toggleCurrencyAccount and openInstructionDialog. unbind
 * reverses this by clearing the fields and listeners. It can run only once per binding.
 */
package com.meldenix.gold.ui.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;
import com.meldenix.gold.view.CMBSwitchButton;

public class HomeAccountViewImplDimo_ViewBinding<T extends HomeAccountViewImplDimo> implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    protected T target;

    /**
     * Kept only so unbind can detach their click listeners later.
     */
    private View currencyToggleView;
    private View instructionView;

    @UiThread
    public HomeAccountViewImplDimo_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or has the wrong type. A layout that lacks any of these views cannot be bound.
        target.totalAssets = Utils.findRequiredViewAsType(source, R.id.total_assets, "field 'totalAssets'", TextView.class);
        target.usableDeposit = Utils.findRequiredViewAsType(source, R.id.usable_deposit, "field 'usableDeposit'", TextView.class);
        target.occupiedDeposit = Utils.findRequiredViewAsType(source, R.id.occupied_deposit, "field 'occupiedDeposit'", TextView.class);
        target.floatProfit = Utils.findRequiredViewAsType(source, R.id.float_profit, "field 'floatProfit'", TextView.class);
        target.totalProfitLabel = Utils.findRequiredViewAsType(source, R.id.total_profit_label, "field 'totalProfitLabel'", TextView.class);
        target.usableDepositLabel = Utils.findRequiredViewAsType(source, R.id.usable_deposit_label, "field 'usableDepositLabel'", TextView.class);
        target.occupiedDepositLabel = Utils.findRequiredViewAsType(source, R.id.occupied_deposit_label, "field 'occupiedDepositLabel'", TextView.class);
        target.totalAssetsLabel = Utils.findRequiredViewAsType(source, R.id.total_assets_label, "field 'totalAssetsLabel'", TextView.class);
        // These two rows exist only in this card's binding.
        target.otherAssets = Utils.findRequiredViewAsType(source, R.id.other_assets, "field 'otherAssets'", TextView.class);
        target.otherAssetsLabel = Utils.findRequiredViewAsType(source, R.id.other_assets_label, "field 'otherAssetsLabel'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.account_switch_button, "field 'switchButton'", CMBSwitchButton.class);

        View view;

        // The eye view is both a field and a click target, so it is found once and then cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.currency_account_toggle, "field 'currencyAccountToggle' and method 'toggleCurrencyAccount'");
        target.currencyAccountToggle = Utils.castView(view, R.id.currency_account_toggle, "field 'currencyAccountToggle'", AppCompatImageView.class);
        currencyToggleView = view;
        // A debouncing listener drops a click that arrives right after another, so a quick double
        // tap flips the hide flag only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toggleCurrencyAccount(clickedView);
            }
        });

        // The instruction view has no field, only a click handler, so it is kept locally and never
        // cast.
        view = Utils.findRequiredView(source, R.id.account_instruction, "method 'openInstructionDialog'");
        instructionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openInstructionDialog(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.totalAssets = null;
        target.usableDeposit = null;
        target.occupiedDeposit = null;
        target.floatProfit = null;
        target.totalProfitLabel = null;
        target.usableDepositLabel = null;
        target.occupiedDepositLabel = null;
        target.totalAssetsLabel = null;
        target.otherAssets = null;
        target.otherAssetsLabel = null;
        target.switchButton = null;
        target.currencyAccountToggle = null;

        // Detaching the listeners stops the views from holding the target through the anonymous
        // classes.
        currencyToggleView.setOnClickListener(null);
        currencyToggleView = null;
        instructionView.setOnClickListener(null);
        instructionView = null;

        this.target = null;
    }
}
