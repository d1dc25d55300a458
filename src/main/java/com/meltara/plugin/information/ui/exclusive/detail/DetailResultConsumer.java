/*
 * Forwards each ArticleDetail emitted by an RxJava stream to a DataCallback: create wraps the
 * callback, and accept hands the value unchanged to onSuccess, the only callback method called
 * from here.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.ui.base.DataCallback;

import io.reactivex.functions.Consumer;

final class DetailResultConsumer implements Consumer<ArticleDetail> {

    private final DataCallback<ArticleDetail> callback;

    private DetailResultConsumer(DataCallback<ArticleDetail> callback) {
        this.callback = callback;
    }

    static Consumer<ArticleDetail> create(DataCallback<ArticleDetail> callback) {
        return new DetailResultConsumer(callback);
    }

    @Override
    public void accept(ArticleDetail detailList) {
        callback.onSuccess(detailList);
    }
}
