/*
 * Builds the news list screen inside an error container and forwards user actions to the
 * presenter. Pull-to-refresh and the container's retry both call loadFirstPage, and reaching the
 * adapter's end calls loadMore. The presenter then calls back through the view methods. These
 * either switch the container between its content, empty and error pages, or update the adapter's
 * items and footer flags. The loading indicator is only the SwipeRefreshLayout's own spinner.
 */
package com.meltara.plugin.information.ui.choice.fast;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import java.util.List;

import kotlin.Unit;

/**
 * The fast news list that FastNewsActivity and FastNewsFragment both show: the news by date in
 * fragment_fast_news, pulled to refresh and paged as it scrolls, inside an ErrorContainerLayout for
 * the empty and error pages. It is the view the presenter drives.
 */
class FastNewsList implements FastNewsView {

    private final Context context;
    private final ErrorContainerLayout errorContainer;
    private final SwipeRefreshLayout refreshLayout;
    private final FastNewsAdapter adapter;

    FastNewsList(Context context, ErrorContainerLayout errorContainer, View contentView, FastNewsPresenter presenter) {
        this.context = context;
        this.errorContainer = errorContainer;
        // The container owns the content view from here on, and the refresh layout and recycler
        // are looked up inside it.
        errorContainer.setContentView(contentView);

        refreshLayout = contentView.findViewById(R.id.fast_news_swipe_refresh_layout);
        RecyclerView recyclerView = contentView.findViewById(R.id.fast_news_recycler_view);

        adapter = new FastNewsAdapter(context);
        // The adapter's listener is a Kotlin function type, so the lambda has to return
        // Unit.INSTANCE.
        adapter.setOnLoadMoreListener(() -> {
            presenter.loadMore();
            return Unit.INSTANCE;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.cmb_gold);
        refreshLayout.setOnRefreshListener(() -> presenter.loadFirstPage());
        errorContainer.setRefreshOnClickListener(v -> presenter.loadFirstPage());
    }

    @Override
    public void showNews(List<NewsItem> list, boolean hasMore) {
        errorContainer.showContent();
        // Clearing the load-complete flag first lets the adapter page again after an earlier
        // showEmptyState.
        adapter.setLoadComplete(false);
        adapter.replaceItems(list, hasMore);
    }

    @Override
    public void appendNews(List<NewsItem> list, boolean hasMore) {
        adapter.appendItems(list, hasMore);
    }

    /**
     * Leaves the container as it is and only stops the adapter's footer, marking loading finished
     * and complete.
     */
    @Override
    public void showEmptyState() {
        adapter.setLoadingMore(false);
        adapter.setLoadComplete(true);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideNetworkError() {
        errorContainer.showContent();
    }

    /**
     * Switches the whole container to its empty page, which hides the list.
     */
    @Override
    public void showEndOfList() {
        errorContainer.showEmpty();
    }

    @Override
    public void hideLoadingMore() {
        adapter.setLoadingMore(false);
    }

    @Override
    public void hideError() {
        errorContainer.hideError();
    }

    @Override
    public void showLoadError() {
        errorContainer.showError();
    }

    @Override
    public void showNetworkError() {
        errorContainer.showNetworkError();
    }

    @Override
    public void showToast(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
