/*
 * Binds and releases the view fields of MyCapabilityActivity. The constructor finds each of the
 * twelve annotated views in the source view by id and assigns it to the target's field with a type
 * check. unbind nulls those same fields and drops the target, and it may run only once per
 * binding.
 */
package com.meldenix.gold.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.gold.R;
import com.meldenix.gold.view.CapabilityChart;

public class MyCapabilityActivity_ViewBinding<T extends MyCapabilityActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    protected T target;

    /**
     * Must run on the UI thread after the layout holding these ids has been inflated into source.
     */
    @UiThread
    public MyCapabilityActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted field name is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.capabilityChart = Utils.findRequiredViewAsType(source, R.id.capability_chart, "field 'capabilityChart'", CapabilityChart.class);
        target.monthTradeVolumeRank = Utils.findRequiredViewAsType(source, R.id.month_trade_volume_rank, "field 'monthTradeVolumeRank'", TextView.class);
        target.totalAssetsRank = Utils.findRequiredViewAsType(source, R.id.total_assets_rank, "field 'totalAssetsRank'", TextView.class);
        target.monthProfitRank = Utils.findRequiredViewAsType(source, R.id.month_profit_rank, "field 'monthProfitRank'", TextView.class);
        target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", TextView.class);
        target.totalAssets = Utils.findRequiredViewAsType(source, R.id.total_assets, "field 'totalAssets'", TextView.class);
        target.monthTotalTransaction = Utils.findRequiredViewAsType(source, R.id.month_total_transaction, "field 'monthTotalTransaction'", TextView.class);
        // The id month_profit feeds the field monthProfitTransaction, so id and field names differ
        // here.
        target.monthProfitTransaction = Utils.findRequiredViewAsType(source, R.id.month_profit, "field 'monthProfitTransaction'", TextView.class);
        target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.capability_no_content, "field 'noContentLayout'", RelativeLayout.class);
        target.capabilityChartSection = Utils.findRequiredViewAsType(source, R.id.capability_chart_section, "field 'capabilityChartSection'", LinearLayout.class);
        target.tvTotalGain = Utils.findRequiredViewAsType(source, R.id.tv_total_gain, "field 'tvTotalGain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.capabilityChart = null;
        target.monthTradeVolumeRank = null;
        target.totalAssetsRank = null;
        target.monthProfitRank = null;
        target.comments = null;
        target.totalAssets = null;
        target.monthTotalTransaction = null;
        target.monthProfitTransaction = null;
        target.noContentLayout = null;
        target.capabilityChartSection = null;
        target.tvTotalGain = null;

        // Dropping the reference releases the activity and marks the binding as cleared.
        this.target = null;
    }
}
