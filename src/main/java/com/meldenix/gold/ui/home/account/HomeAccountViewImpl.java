/*
 * Draws an AccountInfo into the home account card, which holds four amount fields with
 * currency-specific labels. The switch button's index picks which summary to show, and a stored
 * preference can mask every amount. Tapping the eye icon flips that preference and asks the
 * presenter to redraw its cached account, which comes back through showAccount. The annotated
 * fields are filled by HomeAccountViewImpl_ViewBinding.
 */
package com.meldenix.gold.ui.home.account;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldenix.gold.R;
import com.meldenix.gold.common.fragment.InfoDialogFragment;
import com.meldenix.gold.common.util.MoneyFormatKt;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.AccountSummary;
import com.meldenix.gold.view.CMBSwitchButton;

public class HomeAccountViewImpl implements AccountView {

    /**
     * The bound view fields are package-private so the binding class in this package can assign
     * them directly.
     */
    @BindView(R.id.total_assets)
    TextView totalAssets;
    @BindView(R.id.usable_deposit)
    TextView usableDeposit;
    @BindView(R.id.occupied_deposit)
    TextView occupiedDeposit;
    @BindView(R.id.float_profit)
    TextView floatProfit;

    @BindView(R.id.total_profit_label)
    TextView totalProfitLabel;
    @BindView(R.id.usable_deposit_label)
    TextView usableDepositLabel;
    @BindView(R.id.occupied_deposit_label)
    TextView occupiedDepositLabel;
    @BindView(R.id.total_assets_label)
    TextView totalAssetsLabel;

    /**
     * Its selected index chooses the summary: 0 for RMB, 1 for USD cash and 2 for the USD account.
     */
    @BindView(R.id.account_switch_button)
    CMBSwitchButton switchButton;
    @BindView(R.id.currency_account_toggle)
    AppCompatImageView currencyAccountToggle;

    /**
     * The card's root view, used for visibility, resources and the Context.
     */
    private View rootView;
    private HomeAccountPresenter presenter;
    private AppPreferences accountSettings;

    /**
     * The presenter is used only to redraw after the eye toggle, and the preferences hold the
     * hide-amounts flag.
     */
    public HomeAccountViewImpl(View view, HomeAccountPresenter presenter, AppPreferences preferences) {
        rootView = view;
        this.presenter = presenter;
        accountSettings = preferences;
    }

    @Override
    public void showLoading() {
        // Loading is shown by hiding the whole card, so no spinner is involved.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showAccount(AccountInfo account) {
        // The account must be non-null here, and the chosen summary is assumed non-null as well.
        // The presenter fills missing summaries before it calls this method.
        rootView.setVisibility(View.VISIBLE);

        // The eye icon is refreshed on every draw, so after a toggle it follows the new preference
        // value.
        refreshEyeIcon();
        // For example, index 1 formats the labels with the USD string and shows getUsdCash(). An
        // index outside 0 to 2 leaves labels and amounts unchanged.
        switch (switchButton.getSelectIndex()) {
            case 0:
                showLabels(rootView.getResources().getString(R.string.rmb));
                showBalances(account.getRmbAccount());
                break;
            case 1:
                showLabels(rootView.getResources().getString(R.string.usd));
                showBalances(account.getUsdCash());
                break;
            case 2:
                showLabels(rootView.getResources().getString(R.string.usd));
                showBalances(account.getUsdAccount());
                break;
        }
    }

    @OnClick(R.id.account_instruction)
    void openInstructionDialog(View v) {
        // Assumes the root view's Context is an Activity; any other Context causes a
        // ClassCastException here.
        FragmentManager fragmentManager = ((Activity) rootView.getContext()).getFragmentManager();
        InfoDialogFragment.newInstance(rootView.getResources().getString(R.string.account_info_value_title)
                , R.layout.home_account_info_dialog_content)
                .show(fragmentManager, "InfoDialogFragment");
    }

    @OnClick(R.id.currency_account_toggle)
    void toggleCurrencyAccount(View v) {
        // Writes the inverted flag first, so reloadAccount reads the new value both for the icon
        // and for masking.
        accountSettings.setHomeAccountInfoHidden(!isBalanceHidden());

        presenter.reloadAccount();
    }

    private void refreshEyeIcon() {
        // A closed eye means amounts are hidden.
        int resource = isBalanceHidden() ? R.drawable.icon_eye_close : R.drawable.icon_eye_open;
        currencyAccountToggle.setImageResource(resource);
    }

    private boolean isBalanceHidden() {
        return accountSettings.isHomeAccountInfoHidden();
    }

    /**
     * Each label resource is a format string that takes the currency name as its argument.
     */
    private void showLabels(String currency) {
        Context ctx = rootView.getContext();
        String floatProfitLabel = ctx.getString(R.string.account_info_float_profit_label);
        String totalAssetsLabel = ctx.getString(R.string.account_info_total_assets_label);
        String occupiedDepositLabel = ctx.getString(R.string.account_info_occupied_deposit_label);
        String usableDepositLabel = ctx.getString(R.string.account_info_usable_deposit_label);

        this.totalProfitLabel.setText(String.format(floatProfitLabel, currency));
        this.totalAssetsLabel.setText(String.format(totalAssetsLabel, currency));
        this.occupiedDepositLabel.setText(String.format(occupiedDepositLabel, currency));
        this.usableDepositLabel.setText(String.format(usableDepositLabel, currency));
    }

    private void showBalances(AccountSummary summary) {
        // While hidden, every amount shows the same placeholder string, whichever summary is
        // selected.
        if (isBalanceHidden()) {
            totalAssets.setText(R.string.dollar_hide);
            usableDeposit.setText(R.string.dollar_hide);
            occupiedDeposit.setText(R.string.dollar_hide);
            floatProfit.setText(R.string.dollar_hide);
        } else {
            // Each amount is formatted by formatMoney and then passed through stringOrEmpty with
            // the Context. The float profit uses formatSignedMoney so its sign stays visible.
            totalAssets.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatMoney(summary.getTotalAssets())));
            usableDeposit.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatMoney(summary.getUsableDeposit())));
            occupiedDeposit.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatMoney(summary.getOccupiedDeposit())));
            floatProfit.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatSignedMoney(summary.getFloatProfit())));
        }
    }
}
