/*
 * Adapts an RxJava Consumer to an MvpView: create wraps the view, and accept hands each emitted
 * comment reply to the view's onSuccess.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.ui.base.MvpView;

final class CommentResultConsumer implements io.reactivex.functions.Consumer {
    private final MvpView callback;

    private CommentResultConsumer(final MvpView callback) {
        this.callback = callback;
    }

    static io.reactivex.functions.Consumer create(final MvpView callback) {
        return new CommentResultConsumer(callback);
    }

    @Override public void accept(Object comment) {
        // Emitted objects must be ArticleDetail.CommentReply instances; any other type makes this
        // cast throw ClassCastException.
        callback.onSuccess((ArticleDetail.CommentReply) comment);
    }
}
