/*
 * Declares the operations home-screen presenters call on their view. AppVersionPresenter uses only
 * showAppVersion, after checking that a view is attached.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;
import com.meldenix.gold.data.model.Analysis;
import com.meldenix.gold.data.model.Banner;
import com.meldenix.gold.data.model.InternalNews;
import com.meldenix.gold.data.model.MessageItem;
import com.meldenix.gold.data.model.VersionInfo;

import java.util.List;

interface HomeView extends ErrorContainerView {
    void showProgress(boolean show);

    void showLoading();

    void showNews(List<Banner> news);

    void showQuotes(List<Analysis> items);

    void showMarketItems(List<MessageItem> marketList);

    void showPosition(InternalNews news, int maxNumber);

    void hidePosition(InternalNews news, int maxNumber);

    void hideLoading();

    void showEmpty();

    /**
     * Receives non-null version info when the update is forced or its version differs from the one
     * last stored.
     */
    void showAppVersion(VersionInfo appVersion);
}
