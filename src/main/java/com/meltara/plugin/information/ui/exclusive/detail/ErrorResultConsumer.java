/*
 * Adapts an RxJava error Consumer to an MvpView of Boolean: each accepted Throwable is passed
 * unchanged to onError, the failure-side counterpart of BooleanResultConsumer.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

import io.reactivex.functions.Consumer;

final class ErrorResultConsumer implements Consumer<Throwable> {

    private final MvpView<Boolean> callback;

    private ErrorResultConsumer(MvpView<Boolean> callback) {
        this.callback = callback;
    }

    static Consumer<Throwable> create(MvpView<Boolean> callback) {
        return new ErrorResultConsumer(callback);
    }

    @Override
    public void accept(Throwable throwable) {
        callback.onError(throwable);
    }
}
