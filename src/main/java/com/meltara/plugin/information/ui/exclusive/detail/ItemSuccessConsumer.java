/*
 * Turns an MvpView into an RxJava Consumer: accept casts each item to ArticleDetail.CommentReply
 * and passes it to onSuccess, throwing ClassCastException for other types.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.ui.base.MvpView;

final class ItemSuccessConsumer implements io.reactivex.functions.Consumer {
    private final MvpView view;

    private ItemSuccessConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(MvpView view) {
        return new ItemSuccessConsumer(view);
    }

    @Override
    public void accept(Object obj) {
        view.onSuccess((ArticleDetail.CommentReply) obj);
    }
}
