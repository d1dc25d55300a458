/*
 * Draws an AccountInfo into an account card that adds an "other assets" row to the usual amounts.
 * The card caches the last account it received so refreshAccount can redraw it. The view binds
 * itself with ButterKnife and hands the switch button the listener supplied by its owner. That
 * same listener is notified when the eye icon flips the hide-amounts preference, so this view
 * never talks to a presenter. useAlternateData chooses which of two stored flags controls masking:
 * the profile flag or the home flag. hideLoading only logs, and only while the hosting fragment is
 * visible.
 */
package com.meldenix.gold.ui.home.account;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.R;
import com.meldenix.gold.common.fragment.InfoDialogFragment;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.MoneyFormatKt;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.AccountSummary;
import com.meldenix.gold.view.CMBSwitchButton;

public class HomeAccountViewImplDimo implements AccountView {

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
     * Extra row shown only in this card, filled from getOtherAssets().
     */
    @BindView(R.id.other_assets)
    TextView otherAssets;
    @BindView(R.id.other_assets_label)
    TextView otherAssetsLabel;

    @BindView(R.id.account_switch_button)
    CMBSwitchButton switchButton;
    @BindView(R.id.currency_account_toggle)
    AppCompatImageView currencyAccountToggle;

    private final View rootView;
    private AppPreferences accountSettings;
    private Fragment fragment;
    private CMBSwitchButton.OnSwitchListener switchListener;
    /**
     * The last non-null account passed to showAccount. It stays null until the first one arrives.
     */
    private AccountInfo accountData;
    /**
     * True reads and writes the profile hide flag, false the home hide flag. It is fixed for the
     * life of the view.
     */
    private boolean useAlternateData;

    public HomeAccountViewImplDimo(View view, CMBSwitchButton.OnSwitchListener onSwitchListener, AppPreferences preferences, Fragment frag, boolean useAltData) {
        rootView = view;
        accountSettings = preferences;
        fragment = frag;
        switchListener = onSwitchListener;
        useAlternateData = useAltData;
        // Binding has to happen before switchButton and the label views are used on the next
        // lines, or they would still be null.
        ButterKnife.bind(this, rootView);
        // This listener also receives onSwitched from the eye toggle, so switch changes and eye
        // toggles reach the owner through the same callback.
        switchButton.setSelectListener(onSwitchListener);
        // Sets RMB labels at construction, so the card has labels before any data arrives.
        showLabels(rootView.getResources().getString(R.string.rmb));
    }


    @Override
    public void showLoading() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Only logs, and only while the fragment is visible; the card itself is left unchanged.
        if (!fragment.isHidden()) {
            LogUtil.info("HomeAccountViewImpl showRefreshProfile called, show error msg");
        }
    }

    @Override
    public void showAccount(AccountInfo account) {

        // A null account is ignored, so the card, the cache and the visibility stay as they were.
        if (account != null) {
            accountData = account;

            rootView.setVisibility(View.VISIBLE);

            refreshEyeIcon();
            // Same index-to-summary mapping as the switch button field: 0 for RMB, 1 for USD cash,
            // 2 for the USD account.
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
    }

    @OnClick(R.id.account_instruction)
    void openInstructionDialog(View v) {
        // Same Activity cast as the other card, but the dialog uses this card's own content
        // layout.
        FragmentManager fragmentManager = ((Activity) rootView.getContext()).getFragmentManager();
        InfoDialogFragment.newInstance(rootView.getResources().getString(R.string.account_info_value_title)
                , R.layout.home_account_info_dialog_content_dimo)
                .show(fragmentManager, "InfoDialogFragment");
    }

    @OnClick(R.id.currency_account_toggle)
    void toggleCurrencyAccount(View v) {

        // The flag that is flipped is the same one isBalanceHidden reads, so the next draw shows
        // the change.
        if(useAlternateData) {
            accountSettings.setProfileAccountInfoHidden(!isBalanceHidden());
        } else {
            accountSettings.setHomeAccountInfoHidden(!isBalanceHidden());
        }

        // Redrawing is left to the listener's owner; refreshAccount can replay the cached account
        // with the new flag.
        switchListener.onSwitched();
    }

    private void refreshEyeIcon() {
        int resource = isBalanceHidden() ? R.drawable.icon_eye_close : R.drawable.icon_eye_open;
        currencyAccountToggle.setImageResource(resource);
    }

    private boolean isBalanceHidden() {
        return useAlternateData ? accountSettings.isProfileAccountInfoHidden() : accountSettings.isHomeAccountInfoHidden();
    }

    private void showLabels(String currency) {
        Context ctx = rootView.getContext();
        String floatProfitLabel = ctx.getString(R.string.account_info_float_profit_label);
        // The total-assets label uses its own string resource; the other labels share resources
        // with the plain card.
        String totalAssetsLabel = ctx.getString(R.string.account_info_total_assets_label_dimo);
        String occupiedDepositLabel = ctx.getString(R.string.account_info_occupied_deposit_label);
        String usableDepositLabel = ctx.getString(R.string.account_info_usable_deposit_label);
        String otherAssetsLabel = ctx.getString(R.string.account_info_other_assets_label);

        this.totalProfitLabel.setText(String.format(floatProfitLabel, currency));
        this.totalAssetsLabel.setText(String.format(totalAssetsLabel, currency));
        this.occupiedDepositLabel.setText(String.format(occupiedDepositLabel, currency));
        this.usableDepositLabel.setText(String.format(usableDepositLabel, currency));
        this.otherAssetsLabel.setText(String.format(otherAssetsLabel, currency));
    }

    /**
     * If amounts are not hidden and the summary is null, every amount field keeps its previous
     * text.
     */
    private void showBalances(AccountSummary summary) {
        if (isBalanceHidden()) {
            totalAssets.setText(R.string.dollar_hide);
            usableDeposit.setText(R.string.dollar_hide);
            occupiedDeposit.setText(R.string.dollar_hide);
            floatProfit.setText(R.string.dollar_hide);
            otherAssets.setText(R.string.dollar_hide);
        } else if (summary != null) {
            totalAssets.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatMoney(summary.getTotalAssets())));
            usableDeposit.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatMoney(summary.getUsableDeposit())));
            occupiedDeposit.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatMoney(summary.getOccupiedDeposit())));
            otherAssets.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatMoney(summary.getOtherAssets())));
            floatProfit.setText(MoneyFormatKt.stringOrEmpty(rootView.getContext(), MoneyFormatKt.formatSignedMoney(summary.getFloatProfit())));
        }
    }

    /**
     * Redraws the cached account with the current switch index and hide flag. Before any account
     * has arrived this does nothing, because showAccount ignores null.
     */
    public void refreshAccount() {
        showAccount(accountData);
    }
}
