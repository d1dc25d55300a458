/*
 * Wraps one CommentReply so it can be passed around as a single object, set once and read through
 * getComment.
 */
package com.meltara.plugin.information.data.model2;

import com.meltara.plugin.information.data.model.ArticleDetail;

public final class CommentHolder {
    private ArticleDetail.CommentReply comment;

    public CommentHolder(ArticleDetail.CommentReply comment){
        this.comment=comment;
    }

    public final ArticleDetail.CommentReply getComment() {
        return comment;
    }
}
