/*
 * Adapts an RxJava Consumer to an MvpView: create wraps the view, and accept hands each emitted
 * list to the view's onSuccess.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

import java.util.List;

final class ListResultConsumer implements io.reactivex.functions.Consumer {
    private final MvpView callback;

    private ListResultConsumer(final MvpView callback) {
        this.callback = callback;
    }

    static io.reactivex.functions.Consumer create(final MvpView callback) {
        return new ListResultConsumer(callback);
    }

    @Override
    public void accept(Object list) {
        // The cast is to a raw List, so the types of the elements are not checked here.
        callback.onSuccess((List) list);
    }
}
