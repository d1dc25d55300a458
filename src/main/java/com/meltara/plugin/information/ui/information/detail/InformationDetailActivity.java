/*
 * Shows one news article, fetched by the id in the launch intent, while the error container
 * switches between loading, content and error pages. onCreate builds the views and starts load.
 * load requests the article through NewsApi, and showArticle fills the title, the source line, the
 * web view body and the related list. Retry reloads through the same path, and onDestroy disposes
 * the latest request.
 */
package com.meltara.plugin.information.ui.information.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.data.model.InternalNews;
import com.meltara.plugin.information.data.model.NewsArticle;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.helper.KeywordLinker;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meltara.plugin.information.view.ProgressWebView;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * One news article (extra "id"): its title, source and time, its body with keyword links, and
 * related articles, each of which opens another detail screen.
 */
public class InformationDetailActivity extends BaseActivity {
    private ErrorContainerLayout errorContainer;
    private TextView titleView;
    private TextView sourceView;
    private ProgressWebView webView;
    private LinearLayout relatedList;
    /**
     * Holds the latest subscription from load so onDestroy can dispose it; each retry replaces it.
     */
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        errorContainer = findViewById(R.id.error_container_layout);
        // Inflated with no parent and handed to the container, which then owns it; the views below
        // are found inside it.
        View content = View.inflate(this, R.layout.information_detail_content, null);
        errorContainer.setContentView(content);
        titleView = content.findViewById(R.id.detail_title);
        sourceView = content.findViewById(R.id.detail_source);
        relatedList = content.findViewById(R.id.detail_related_list);
        // Created in code and added to the container with wrap-content height, so the page grows
        // with its body.
        webView = new ProgressWebView(this, this);
        webView.setVerticalScrollBarEnabled(false);
        FrameLayout webViewContainer = content.findViewById(R.id.webview_container);
        webViewContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        errorContainer.setRefreshOnClickListener(v -> load());
        // The first load runs at once, and the container's retry button repeats it after an error.
        load();
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }

    private void load() {
        // A missing extra gives a null id, which is passed on unchanged.
        String id = getIntent().getStringExtra("id");
        NewsApi newsApi = InformationApplication.from(this).getAppComponent().getRetrofit().create(NewsApi.class);
        errorContainer.showLoading();
        // The same id fills both arguments of getNewsDetail.
        request = newsApi.getNewsDetail(id, id)
                .map(ApiResponse::getData)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(this::showArticle, error -> {
                    ExceptionUtil.handleException(error);
                    // The error is logged through ExceptionUtil, and the error page offers the
                    // retry set up in onCreate.
                    errorContainer.showError();
                });
    }

    private void showArticle(NewsArticle article) {
        errorContainer.showContent();
        // The title is passed through DisplayUtil.toHalfWidth before display.
        titleView.setText(DisplayUtil.toHalfWidth(article.getTitle()));
        String time = article.getTime() != null ? DateUtil.formatCompactTime(article.getTime()) : "";
        // For example, source S and time T give "S  T" with two spaces; a null source shows only
        // the time, and a null time leaves an empty string in its place.
        sourceView.setText(article.getSource() != null ? article.getSource() + "  " + time : time);
        if (article.getContent() != null) {
            // KeywordLinker rewrites the HTML before it is loaded, and a null body leaves the web
            // view as it was.
            webView.loadDataWithBaseURL(null, KeywordLinker.linkifyKeywords(article.getContent()), "text/html; charset=utf-8", "UTF-8", null);
        }

        InformationDetailActivity.showRelatedNews(relatedList, article.getRelatedArticles());
    }

    /**
     * Lists the related news in the layout, one title a row, each opening its article on this
     * screen.
     */
    public static void showRelatedNews(ViewGroup relatedList, List<InternalNews> news) {
        // Clearing first keeps a reload from stacking a second copy of the related rows.
        relatedList.removeAllViews();
        CollectionUtils.forEachIndexed(news, (index, item) -> {
            TextView view = new TextView(relatedList.getContext());
            // 12 dp is converted to pixels once per row and used on all four sides.
            int padding = DisplayUtil.dpToPx(12);
            view.setPadding(padding, padding, padding, padding);
            view.setText(item.getTitle());
            // Each row starts a new InformationDetailActivity on top of the current one rather
            // than reloading this screen.
            view.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), InformationDetailActivity.class);
                intent.putExtra("id", item.getId());
                v.getContext().startActivity(intent);
            });
            relatedList.addView(view);
        });
    }
}
