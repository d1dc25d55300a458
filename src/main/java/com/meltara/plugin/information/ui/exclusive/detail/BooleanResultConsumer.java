/*
 * Adapts an RxJava Consumer of Boolean to an MvpView callback: create wraps the callback, and each
 * accepted value is passed unchanged to that callback's onSuccess.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

import io.reactivex.functions.Consumer;

final class BooleanResultConsumer implements Consumer<Boolean> {

    private final MvpView<Boolean> callback;

    private BooleanResultConsumer(MvpView<Boolean> callback) {
        this.callback = callback;
    }

    static Consumer<Boolean> create(MvpView<Boolean> callback) {
        return new BooleanResultConsumer(callback);
    }

    @Override
    public void accept(Boolean result) {
        callback.onSuccess(result);
    }
}
