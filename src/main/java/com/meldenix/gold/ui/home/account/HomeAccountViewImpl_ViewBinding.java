/*
 * Binds a HomeAccountViewImpl to its layout. The constructor finds each required view and assigns
 * it to the target's fields, then wires debounced clicks on the eye icon and the instruction view
 * to the target's handler methods. unbind clears every field and listener and can be called only
 * once. The layout needs the same ids as the other card's layout, except the two "other assets"
 * views.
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

public class HomeAccountViewImpl_ViewBinding<T extends HomeAccountViewImpl> implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * References to the two clickable views, kept so unbind can remove their listeners.
     */
    private View currencyToggleView;
    private View instructionView;

    @UiThread
    public HomeAccountViewImpl_ViewBinding(final T target, View source) {
        this.target = target;

        // Any id missing from the source, or bound to a view of another type, stops binding with
        // an exception that names the field.
        target.totalAssets = Utils.findRequiredViewAsType(source, R.id.total_assets, "field 'totalAssets'", TextView.class);
        target.usableDeposit = Utils.findRequiredViewAsType(source, R.id.usable_deposit, "field 'usableDeposit'", TextView.class);
        target.occupiedDeposit = Utils.findRequiredViewAsType(source, R.id.occupied_deposit, "field 'occupiedDeposit'", TextView.class);
        target.floatProfit = Utils.findRequiredViewAsType(source, R.id.float_profit, "field 'floatProfit'", TextView.class);
        target.totalProfitLabel = Utils.findRequiredViewAsType(source, R.id.total_profit_label, "field 'totalProfitLabel'", TextView.class);
        target.usableDepositLabel = Utils.findRequiredViewAsType(source, R.id.usable_deposit_label, "field 'usableDepositLabel'", TextView.class);
        target.occupiedDepositLabel = Utils.findRequiredViewAsType(source, R.id.occupied_deposit_label, "field 'occupiedDepositLabel'", TextView.class);
        target.totalAssetsLabel = Utils.findRequiredViewAsType(source, R.id.total_assets_label, "field 'totalAssetsLabel'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.account_switch_button, "field 'switchButton'", CMBSwitchButton.class);

        View view;

        // The eye icon is both a bound field and a click target, so a single lookup serves both.
        view = Utils.findRequiredView(source, R.id.currency_account_toggle, "field 'currencyAccountToggle' and method 'toggleCurrencyAccount'");
        target.currencyAccountToggle = Utils.castView(view, R.id.currency_account_toggle, "field 'currencyAccountToggle'", AppCompatImageView.class);
        currencyToggleView = view;
        // Quick repeat taps are collapsed, so one burst of taps flips the hide preference only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toggleCurrencyAccount(clickedView);
            }
        });

        // No field is needed for the instruction view; only its click is routed to
        // openInstructionDialog.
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
        // Guards against double release; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.totalAssets = null;
        target.usableDeposit = null;
        target.occupiedDeposit = null;
        target.floatProfit = null;
        target.totalProfitLabel = null;
        target.usableDepositLabel = null;
        target.occupiedDepositLabel = null;
        target.totalAssetsLabel = null;
        target.switchButton = null;
        target.currencyAccountToggle = null;

        // Listeners are removed before the references are dropped, so the views keep no path back
        // to the target.
        currencyToggleView.setOnClickListener(null);
        currencyToggleView = null;
        instructionView.setOnClickListener(null);
        instructionView = null;

        this.target = null;
    }
}
