/*
 * Adapts an RxJava Consumer to an MvpView: create wraps the view, and accept hands each emitted
 * like response to the view's onSuccess.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

final class LikeResponseConsumer implements io.reactivex.functions.Consumer {
    private final MvpView callback;

    private LikeResponseConsumer(final MvpView callback) {
        this.callback = callback;
    }

    static io.reactivex.functions.Consumer create(final MvpView callback) {
        return new LikeResponseConsumer(callback);
    }

    @Override
    public void accept(Object response) {
        // Emitted objects must be LikeInfo instances; any other type makes this cast throw
        // ClassCastException.
        callback.onSuccess( (com.meltara.plugin.information.data.model.LikeInfo) response);
    }
}
