/*
 * Lists what the detail presenter can ask of the screen: the loading and progress indicators, the
 * article, its comments and a new reply, the reply box, and the error container's pages.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

/**
 * Callbacks for the detail screen. showError takes resId as a boxed Integer, so callers can pass
 * null.
 */
public interface MarketDetailView extends ErrorContainerView {
    /**
     * showLoading and showProgress each take a flag, so one method both shows and hides its
     * indicator.
     */
    void showLoading(boolean show);

    void showProgress(boolean show);

    void showReply(String exclusiveId, String parentId, String replyName);

    void showError(Integer resId, List<String> errorResId);

    void showItems(List<ArticleDetail.ArticleComment> data);

    void onDetailLoaded(ArticleDetail data);

    void onItemLoaded(ArticleDetail.CommentReply data);

    void hideLoading();

    void showEmpty();

    void showNetworkError();

    void hideError();
}
