/*
 * Screen that shows a chart and numbered descriptions for a list of analyses passed in the
 * "analyses" intent extra. onCreate injects, inflates and binds, then setupViews loads the list,
 * draws the chart and adds one row per analysis that has a description. The trade button finishes
 * the screen and posts an UpdateEvent.
 */
package com.meldenix.gold.ui.analyses;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.UpdateEvent;
import com.meldenix.gold.data.model.Analysis;
import com.meldenix.gold.ui.base.BaseActivity;
import com.meldenix.gold.ui.home.DaggerHomeComponent;
import com.meldenix.gold.view.DescriptionLineChart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AnalysesDetailActivity extends BaseActivity {

    @BindView(R.id.cmb_line_chart)
    DescriptionLineChart lineChart;

    @BindView(R.id.descriptions_container)
    LinearLayout descriptionContainer;

    @BindView(R.id.id_toolbar)
    Toolbar toolbar;

    private List<Analysis> analyses;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerHomeComponent.builder().appComponent(CMBGoldApplication.from(this).getComponent()).build().injectAnalysesDetail(this);
        setContentView(R.layout.activity_analyses_detail);
        // Views must be bound before setupViews, which writes to lineChart and
        // descriptionContainer.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupViews();
    }

    private void setupViews() {
        // loadAnalyses runs first because drawChart and addDescriptions both read analyses.
        loadAnalyses();
        drawChart();
        addDescriptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void loadAnalyses() {
        List<Analysis> analysisList = null;
        if (getIntent().getExtras() == null) {
            LogUtil.error("AnalysesDetailActivity analyses data error");
            // onBackPressed does not stop this method, so with no extras analyses becomes an empty
            // list and the chart and rows are still set up.
            onBackPressed();
        } else {
            analysisList = (List<Analysis>) getIntent().getSerializableExtra("analyses");
        }
        // A missing "analyses" extra also yields an empty list, so analyses is never null
        // afterwards.
        analyses = analysisList == null ? new ArrayList<Analysis>() : analysisList;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        boolean consumed = false;
        switch (item.getItemId()) {
            // The toolbar's home (up) button acts like Back.
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @OnClick(R.id.trade_btn)
    public void onClickTradeBtn(View v) {
        // finish only requests closing, so the UpdateEvent is still posted afterwards.
        this.finish();
        new UpdateEvent().post();
    }

    public void drawChart() {
        lineChart.setData(analyses);
    }

    private void addDescriptions() {
        // index counts only analyses with a description: if the second of three has none, the rows
        // are numbered 1 and 2.
        int index = 1;
        for (Analysis analysis : analyses) {
            if (analysis.getDescription() != null) {
                // Inflated without attaching so the container's layout params apply, then added
                // explicitly below.
                View itemView = LayoutInflater.from(this).inflate(R.layout.detail_analyses_description, descriptionContainer, false);
                new AnalysesDescriptionViewHolder(itemView).bind(analysis, index);
                descriptionContainer.addView(itemView);
                index++;
            }
        }
    }
}
