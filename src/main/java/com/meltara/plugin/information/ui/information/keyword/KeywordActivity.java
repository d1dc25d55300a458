/*
 * Shows one keyword's page. onCreate reads the keyword extra, titles the toolbar with it, places
 * the inflated content inside an ErrorContainerLayout and calls load. load shows the loading
 * state, asks KeywordApi for the keyword's heat data and passes the result to showHeat. showHeat
 * plots one chart point per heat entry and fills the related-news list. A failure switches the
 * container to its error state, whose refresh button repeats load with the same keyword; the
 * pending subscription is kept in request so onDestroy can dispose it.
 */
package com.meltara.plugin.information.ui.information.keyword;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.api.KeywordApi;
import com.meltara.plugin.information.data.model.HeatData;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meltara.plugin.information.ui.information.detail.InformationDetailActivity;
import com.meltara.plugin.information.view.LineChartStyler;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * The page of one keyword (extra "keyword"): how often it was mentioned over time and the articles
 * that mention it.
 */
public class KeywordActivity extends BaseActivity {
    private ErrorContainerLayout errorContainer;
    private LineChart heatChart;
    private LinearLayout relatedList;
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword);
        String keyword = getIntent().getStringExtra("keyword");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(keyword);
        setSupportActionBar(toolbar);

        errorContainer = findViewById(R.id.error_container_layout);
        // Inflated with no parent; errorContainer takes it as its content so it can be swapped
        // with the loading and error views.
        View content = View.inflate(this, R.layout.keyword_content, null);
        errorContainer.setContentView(content);
        heatChart = content.findViewById(R.id.keyword_heat_chart);
        relatedList = content.findViewById(R.id.keyword_related_list);
        // Styled once before any data arrives; showHeat only supplies the entries later.
        LineChartStyler.setupChart(heatChart);

        errorContainer.setRefreshOnClickListener(v -> load(keyword));
        load(keyword);
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }

    private void load(String keyword) {
        KeywordApi keywordApi = InformationApplication.from(this).getAppComponent().getRetrofit().create(KeywordApi.class);
        errorContainer.showLoading();
        // The subscription replaces request on every call. In RxJava 2 a null returned by
        // ApiResponse::getData becomes a NullPointerException, so missing data ends in the error
        // branch, not in showHeat.
        request = keywordApi.searchKeywords(keyword)
                .map(ApiResponse::getData)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(this::showHeat, error -> {
                    ExceptionUtil.handleException(error);
                    errorContainer.showError();
                });
    }

    private void showHeat(HeatData heatData) {
        errorContainer.showContent();
        ArrayList<Entry> entries = new ArrayList<>();
        // x is the point's position in the heat list and y its frequency: frequencies 4, 7 and 2
        // give entries (0,4), (1,7) and (2,2).
        CollectionUtils.forEachIndexed(heatData.getHeat(), (index, point) -> entries.add(new Entry(index, (float) point.getFrequency())));
        LineChartStyler.setChartData(heatChart, entries);

        InformationDetailActivity.showRelatedNews(relatedList, heatData.getKeywordRelatedNews());
    }
}
