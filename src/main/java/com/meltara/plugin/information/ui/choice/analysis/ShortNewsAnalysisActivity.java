/*
 * Screen for one fast news item's analysis. onCreate puts the inflated content into the
 * ErrorContainerLayout and calls load, which fetches a ShortNewsAnalysis by the intent's "id"
 * extra. showAnalysis then fills in the item's time, title and content, adds one
 * CalendarDetailHistoryLinkView per linked earlier event, and fills the related article list. The
 * error page's retry calls load again, and onDestroy disposes the last request.
 */
package com.meltara.plugin.information.ui.choice.analysis;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.data.model.HistoryLink;
import com.meltara.plugin.information.data.model.ShortNews;
import com.meltara.plugin.information.data.model.ShortNewsAnalysis;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.helper.ReminderUtilsKt;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meltara.plugin.information.ui.calendar.detail.CalendarDetailHistoryLinkView;
import com.meltara.plugin.information.ui.information.detail.InformationDetailActivity;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import io.reactivex.disposables.Disposable;

/**
 * The analysis of one fast news item (extra "id"): the item itself, how the price moved after
 * similar earlier events, and related articles.
 */
public class ShortNewsAnalysisActivity extends BaseActivity {
    private ErrorContainerLayout errorContainer;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout historyList;
    private LinearLayout relatedList;
    /**
     * The subscription of the latest load, kept so onDestroy can dispose it and no callback
     * touches the views of a destroyed activity.
     */
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_news_analysis);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.information_tab_analysis);
        setSupportActionBar(toolbar);

        errorContainer = findViewById(R.id.error_container_layout);
        View content = View.inflate(this, R.layout.short_news_analysis_content, null);
        errorContainer.setContentView(content);
        timeView = content.findViewById(R.id.short_news_time);
        titleView = content.findViewById(R.id.short_news_title);
        contentView = content.findViewById(R.id.short_news_content);
        historyList = content.findViewById(R.id.short_news_history_list);
        relatedList = content.findViewById(R.id.short_news_related_list);

        // A retry reruns the whole load, including reading the id extra again.
        errorContainer.setRefreshOnClickListener(v -> load());
        load();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before any request was made.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }

    private void load() {
        String id = getIntent().getStringExtra("id");
        // A new NewsApi is built from the app's Retrofit on each load rather than injected.
        NewsApi newsApi = InformationApplication.from(this).getAppComponent().getRetrofit().create(NewsApi.class);
        errorContainer.showLoading();
        request = newsApi.getShortNewsDetail(id)
                .map(ApiResponse::getData)
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(this::showAnalysis, error -> {
                    ExceptionUtil.handleException(error);
                    errorContainer.showError();
                });
    }

    private void showAnalysis(ShortNewsAnalysis analysis) {
        // Content is shown before it is filled in. A null item leaves the previous time, title and
        // content in place.
        errorContainer.showContent();
        ShortNews news = analysis.getShortNews();
        if (news != null) {
            timeView.setText(news.getTime() != null ? DateUtil.formatCompactTime(news.getTime()) : "");
            titleView.setText(DisplayUtil.toHalfWidth(news.getTitle()));
            contentView.setText(DisplayUtil.toHalfWidth(news.getContent()));
        }

        // Cleared first, so a retry does not add the history rows twice.
        historyList.removeAllViews();
        CollectionUtils.forEachIndexed(analysis.getLinkGames(), (index, link) -> {
            // Each link's reminders are adjusted before the view reads it.
            ReminderUtilsKt.adjustEventReminders(link);
            CalendarDetailHistoryLinkView view = new CalendarDetailHistoryLinkView(this);
            // index == 0 expands only the first row's chart. For example, three links give an open
            // chart on the first row and closed charts on the other two.
            view.setHistoryLink(link, index == 0);
            historyList.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        });

        // Related articles are laid out into relatedList by InformationDetailActivity's static
        // helper.
        InformationDetailActivity.showRelatedNews(relatedList, analysis.getInternalNews());
    }
}
