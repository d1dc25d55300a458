package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meldenix.gold.common.ui.base.DataCallback;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted ArticleDetail unchanged to DataCallback.onSuccess. Only success is
 * forwarded; errors and completion need another consumer.
 */
final class DetailResponseConsumer implements Consumer<ArticleDetail> {

    private final DataCallback<ArticleDetail> callback;

    private DetailResponseConsumer(DataCallback<ArticleDetail> callback) {
        this.callback = callback;
    }

    static Consumer<ArticleDetail> create(DataCallback<ArticleDetail> callback) {
        return new DetailResponseConsumer(callback);
    }

    @Override
    public void accept(ArticleDetail response) {
        callback.onSuccess(response);
    }
}
