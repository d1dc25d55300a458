/*
 * Callbacks that FastNewsPresenter drives for the list, its loading states and its error views;
 * the error container methods come from ErrorContainerView, and each list call carries the
 * presenter's hasMore flag.
 */
package com.meltara.plugin.information.ui.choice.fast;

import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

public interface FastNewsView extends ErrorContainerView {

    void showNews(List<NewsItem> list, boolean hasMore);

    void appendNews(List<NewsItem> list, boolean hasMore);

    void showEmptyState();

    void showLoading();

    void hideLoading();

    void hideNetworkError();

    void showEndOfList();

    void hideLoadingMore();
}
