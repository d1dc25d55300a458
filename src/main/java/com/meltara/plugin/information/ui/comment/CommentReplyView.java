package com.meltara.plugin.information.ui.comment;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

/**
 * 回复评论View接口
 */
public interface CommentReplyView extends ErrorContainerView {

    /**
     * 评论加载成功
     */
    void onCommentsLoaded(ArticleDetail.ArticleComment comment);
    /**
     * 增加一条回复成功
     */
    void onReplyAdded(ArticleDetail.CommentReply reply);

    /**
     * 评论编辑失败
     */
    void onReplyFailed();
}
