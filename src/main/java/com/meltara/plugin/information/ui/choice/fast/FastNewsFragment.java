package com.meltara.plugin.information.ui.choice.fast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.ui.base.BaseFragment;
import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import java.util.List;

import kotlin.Unit;

/**
 * The fast news tab: the news list by date, pulled to refresh and paged as it scrolls, inside an
 * ErrorContainerLayout for the empty and error pages.
 */
public class FastNewsFragment extends BaseFragment implements FastNewsView {

    // Written by FastNewsFragmentInjector, so it must not be private.
    FastNewsPresenter presenter;

    private ErrorContainerLayout errorContainer;
    private SwipeRefreshLayout refreshLayout;
    private FastNewsAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before attachView, which needs the presenter.
        FastNewsComponent.builder()
                .setAppComponent(InformationApplication.from(getContext()).getAppComponent())
                .build()
                .inject(this);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        errorContainer = new ErrorContainerLayout(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_fast_news, container, false);
        errorContainer.setContentView(contentView);

        refreshLayout = contentView.findViewById(R.id.fast_news_swipe_refresh_layout);
        RecyclerView recyclerView = contentView.findViewById(R.id.fast_news_recycler_view);

        adapter = new FastNewsAdapter(getContext());
        adapter.setOnLoadMoreListener(() -> {
            presenter.loadMore();
            return Unit.INSTANCE;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.cmb_gold);
        refreshLayout.setOnRefreshListener(() -> presenter.loadFirstPage());
        errorContainer.setRefreshOnClickListener(v -> presenter.loadFirstPage());
        return errorContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadFirstPage();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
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
        Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
