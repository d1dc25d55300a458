/*
 * Adapts an RxJava Consumer to an MvpView: create wraps the view, and accept hands each emitted
 * item to the view's onSuccess as an ArticleDetail.ArticleComment.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.ui.base.MvpView;

final class ItemResultConsumer implements io.reactivex.functions.Consumer {
    private final MvpView callback;

    private ItemResultConsumer(final MvpView callback) {
        this.callback = callback;
    }

    static io.reactivex.functions.Consumer create(final MvpView callback) {
        return new ItemResultConsumer(callback);
    }

    @Override
    public void accept(Object item) {
        // Anything other than an ArticleDetail.ArticleComment makes this cast throw
        // ClassCastException before the view is called.
        callback.onSuccess( (ArticleDetail.ArticleComment) item);
    }
}
