/*
 * Pairs the market list's view callbacks with the abstract presenter type that MarketPresenter
 * extends.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

/**
 * The presenter calls showLoading before a refresh and hideLoading once a page or error is shown.
 * It passes hasMore with every page.
 */
public interface MarketContract {
    public interface MarketView extends ErrorContainerView {
        /**
         * showContent replaces the shown list, while appendContent adds a further page below it.
         */
        void showContent(List<ArticleSummary> articles, boolean hasMore);

        void appendContent(List<ArticleSummary> articles, boolean hasMore);

        /**
         * Called on every failure before any network or error page is chosen.
         */
        void showLoadFailed();

        void showLoading();

        void hideLoading();
    }

    public abstract static class MarketPresenterBase extends BasePresenter<MarketView> {
    }
}
