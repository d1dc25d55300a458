/*
 * Adapts an RxJava error callback to an MvpView: each value it receives is cast to Throwable and
 * handed to the view's onError.
 */
package com.meldenix.gold.ui.home.account;

import io.reactivex.functions.Consumer;

import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.data.model.AccountInfo;

final class AccountErrorConsumer implements Consumer {

    private final MvpView<AccountInfo> callback;

    private AccountErrorConsumer(MvpView<AccountInfo> callback) {
        this.callback = callback;
    }

    /**
     * Takes a raw MvpView so any view can be passed; the unchecked conversion to
     * MvpView<AccountInfo> happens when the constructor stores it.
     */
    @SuppressWarnings("unchecked")
    static Consumer create(MvpView callback) {
        return new AccountErrorConsumer(callback);
    }

    @Override
    public void accept(Object t) {
        // Any argument that is not a Throwable ends in a ClassCastException here.
        callback.onError((Throwable) t);
    }
}
