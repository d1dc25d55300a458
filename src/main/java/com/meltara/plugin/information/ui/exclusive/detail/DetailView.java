/*
 * Defines the screen callbacks for an article detail view, adding loading, share, comment, like,
 * empty and error states to those of ErrorContainerView.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

public interface DetailView extends ErrorContainerView {

    void showLoading(boolean show);

    void hideLoading();

    void showShareInfo(String jsonStr, String myUserId, String replyId);

    void showComments(List<ArticleDetail.ArticleComment> comments);

    void showNoComments();

    void showComment(ArticleDetail.CommentReply replyId);

    void showDetail(ArticleDetail detail);

    void setLikeEnabled(boolean enabled);

    /**
     * Receives the like count and the list of like images in one call.
     */
    void showTags(Integer likeNum, List<String> likeImages);

    void showEmpty();

    void showError();
}
