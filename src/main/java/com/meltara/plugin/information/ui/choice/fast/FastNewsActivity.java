package com.meltara.plugin.information.ui.choice.fast;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import java.util.List;

import kotlin.Unit;

/**
 * The fast news list on a screen of its own, under a toolbar whose back button closes it.
 */
public class FastNewsActivity extends BaseActivity implements FastNewsView {

    // Written by FastNewsActivityInjector, so it must not be private.
    FastNewsPresenter presenter;

    private ErrorContainerLayout errorContainer;
    private SwipeRefreshLayout refreshLayout;
    private FastNewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastNewsComponent.builder()
                .setAppComponent(InformationApplication.from(this).getAppComponent())
                .build()
                .inject(this);
        setContentView(R.layout.activity_fast_news);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.information_tab_fast_news);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FastNewsClickListener(this));

        errorContainer = findViewById(R.id.error_container_layout);
        View contentView = View.inflate(this, R.layout.fragment_fast_news, null);
        errorContainer.setContentView(contentView);

        refreshLayout = contentView.findViewById(R.id.fast_news_swipe_refresh_layout);
        RecyclerView recyclerView = contentView.findViewById(R.id.fast_news_recycler_view);

        adapter = new FastNewsAdapter(this);
        adapter.setOnLoadMoreListener(() -> {
            presenter.loadMore();
            return Unit.INSTANCE;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.cmb_gold);
        refreshLayout.setOnRefreshListener(() -> presenter.loadFirstPage());
        errorContainer.setRefreshOnClickListener(v -> presenter.loadFirstPage());

        presenter.attachView(this);
        presenter.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The toolbar's back button.
     */
    void onViewClick(View view) {
        finish();
    }

    @Override
    public void showNews(List<NewsItem> list, boolean hasMore) {
        errorContainer.showContent();
        adapter.setLoadComplete(false);
        adapter.replaceItems(list, hasMore);
    }

    @Override
    public void appendNews(List<NewsItem> list, boolean hasMore) {
        adapter.appendItems(list, hasMore);
    }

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
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
