/*
 * Adapts a DataCallback to an RxJava Consumer: each emitted value is cast to ArticleDetail and
 * passed to onSuccess, so a value of any other type fails with ClassCastException inside accept.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.ui.base.DataCallback;

final class DetailLoadConsumer implements io.reactivex.functions.Consumer {
    private final DataCallback callback;

    private DetailLoadConsumer(DataCallback callback) {
        this.callback = callback;
    }

    static io.reactivex.functions.Consumer create(DataCallback callback) {
        return new DetailLoadConsumer(callback);
    }

    @Override
    public void accept(Object obj) {
        callback.onSuccess((ArticleDetail) obj);
    }
}
