/*
 * Wraps a DataCallback as an RxJava Consumer whose accept casts the item to ArticleDetail and
 * forwards it to onSuccess; create is the only way in, since the constructor is private.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.ui.base.DataCallback;

final class DetailSaveConsumer implements io.reactivex.functions.Consumer {
    private final DataCallback callback;

    private DetailSaveConsumer(DataCallback callback) {
        this.callback = callback;
    }

    static io.reactivex.functions.Consumer create(DataCallback callback) {
        return new DetailSaveConsumer(callback);
    }

    @Override
    public void accept(Object obj) {
        callback.onSuccess((ArticleDetail) obj);
    }
}
