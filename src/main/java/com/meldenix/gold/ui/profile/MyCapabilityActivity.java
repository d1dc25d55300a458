/*
 * Shows an account's capability chart, asset and profit figures, three rank lines and a comment.
 * onCreate binds the views, injects the presenter through the profile component and attaches
 * itself as the presenter's view. loadAccount then either renders an AccountInfo passed in the
 * intent under "accountInfo" or asks the presenter to load it, and that result returns through
 * showAccount. Both paths end in showAccountInfo, which fills the views and substitutes resource
 * placeholders for missing values.
 */
package com.meldenix.gold.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.util.MoneyFormatKt;
import com.meldenix.gold.data.model.AccountAbility;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.AccountSummary;
import com.meldenix.gold.data.model.RankInfo;
import com.meldenix.gold.ui.base.BaseActivity;
import com.meldenix.gold.view.CapabilityChart;

import java.text.DecimalFormat;

/**
 * Implements the profile view contract so the presenter can deliver loaded data through
 * showAccount.
 */
public class MyCapabilityActivity extends BaseActivity implements ProfileContract.ProfileContractView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.capability_chart)
    CapabilityChart capabilityChart;
    @BindView(R.id.month_trade_volume_rank)
    TextView monthTradeVolumeRank;
    @BindView(R.id.total_assets_rank)
    TextView totalAssetsRank;
    @BindView(R.id.month_profit_rank)
    TextView monthProfitRank;
    @BindView(R.id.comments)
    TextView comments;
    @BindView(R.id.total_assets)
    TextView totalAssets;
    @BindView(R.id.month_total_transaction)
    TextView monthTotalTransaction;
    @BindView(R.id.month_profit)
    TextView monthProfitTransaction;
    @BindView(R.id.capability_no_content)
    RelativeLayout noContentLayout;
    @BindView(R.id.capability_chart_section)
    LinearLayout capabilityChartSection;
    @BindView(R.id.tv_total_gain)
    TextView tvTotalGain;
    /**
     * Used right after the inject call in onCreate and never assigned in this class, so that call
     * must set it.
     */
    ProfilePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_capability);
        // Binding must follow setContentView so the lookups find the inflated views, and
        // setSupportActionBar needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ProfileComponentImpl.builder().setAppComponent(CMBGoldApplication.from(this).getComponent()).build().injectMyCapabilityActivity(this);

        // attachView comes before loadAccount because the fallback path calls loadAccountState,
        // whose answer arrives through this view.
        presenter.attachView(this);
        loadAccount();
    }

    private void loadAccount() {
        AccountInfo info = null;

        // The extra is read only when the intent has extras; a missing or null extra falls through
        // to the presenter load.
        if (getIntent().getExtras() != null) {
            info = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        }

        if (info != null) {
            showAccountInfo(info);
        } else {
            presenter.loadAccountState();
        }
    }

    @SuppressLint("StringFormatInvalid")
    private String formatRank(Double number) {
        // The percent pattern multiplies by 100, so the value is divided by 100 first: 12.3
        // becomes 0.123 and prints as 12.3%, and 50 prints as 50% because zero fraction digits are
        // dropped. Callers check for null first, since unboxing a null Double would throw.
        DecimalFormat format = new DecimalFormat("##.##%");

        return formatRankText(format.format(number / 100));
    }

    private String formatRankText(String number) {
        // Inserts either a formatted percentage or the rank placeholder into the
        // rank_compare_string resource.
        return String.format(getResources().getString(R.string.rank_compare_string), number);
    }

    private void showAccountInfo(AccountInfo account) {
        AccountAbility ability = null;
        if (account != null) {
            ability = account.getAbility();
        }
        // Without an ability, the no-content layout is shown and the chart section hidden. With
        // one, only the chart section is made visible, and noContentLayout keeps whatever
        // visibility it had.
        if (ability != null) {
            capabilityChartSection.setVisibility(View.VISIBLE);
            capabilityChart.setStats(ability);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            capabilityChartSection.setVisibility(View.GONE);
        }
        if (account != null) {
            AccountSummary overviewAccount = account.getOverviewAccount();
            // Figures and ranks are filled only when the summary exists; otherwise the text views
            // keep their layout defaults, even if rank info is present.
            if (overviewAccount != null) {

                String emptyMoney = getResources().getString(R.string.empty_money_value);
                // The rank placeholder is the money placeholder followed by the empty-rank suffix.
                // It is wrapped by formatRankText just like a real percentage.
                String emptyRankText = emptyMoney + getResources().getString(R.string.empty_rank_value);
                totalAssets.setText(overviewAccount.getTotalAssets() == null ? emptyMoney : MoneyFormatKt.formatMoney(overviewAccount.getTotalAssets()));
                monthTotalTransaction.setText(overviewAccount.getMonthTradeVolume() == null ? emptyMoney : MoneyFormatKt.formatMoney(overviewAccount.getMonthTradeVolume()));
                // Monthly and total profit use the signed formatter, unlike total assets and trade
                // volume.
                monthProfitTransaction.setText(overviewAccount.getMonthProfit() == null ? emptyMoney : MoneyFormatKt.formatSignedMoney(overviewAccount.getMonthProfit()));
                tvTotalGain.setText(overviewAccount.getTotalProfit() == null ? emptyMoney : MoneyFormatKt.formatSignedMoney(overviewAccount.getTotalProfit()));
                RankInfo rankInfo = account.getAccountRank();
                // A missing rank object and a missing single rank both yield the placeholder text.
                monthTradeVolumeRank.setText((rankInfo == null || rankInfo.getMonthTradeVolumeRank() == null) ? formatRankText(emptyRankText) : formatRank(rankInfo.getMonthTradeVolumeRank()));
                totalAssetsRank.setText((rankInfo == null || rankInfo.getTotalAssetsRank() == null) ? formatRankText(emptyRankText) : formatRank(rankInfo.getTotalAssetsRank()));
                monthProfitRank.setText((rankInfo == null || rankInfo.getMonthProfitRank() == null) ? formatRankText(emptyRankText) : formatRank(rankInfo.getMonthProfitRank()));
                // Comments are set only when present, so a later call without comments leaves the
                // earlier text in place.
                if (account.getAbility() != null && account.getAbility().getComments() != null) {
                    comments.setText(account.getAbility().getComments());
                }
            }
        }
    }

    @Override
    public void showAccount(@NonNull AccountInfo info) {
        showAccountInfo(info);
    }

    @Override
    public void showError() {
    }

}
