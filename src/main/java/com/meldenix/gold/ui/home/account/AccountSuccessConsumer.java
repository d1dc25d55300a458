/*
 * Mirror of the error consumer for the success path: each emitted value is cast to AccountInfo and
 * passed to the view's onSuccess.
 */
package com.meldenix.gold.ui.home.account;

import io.reactivex.functions.Consumer;

import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.data.model.AccountInfo;

final class AccountSuccessConsumer implements Consumer {

    private final MvpView<AccountInfo> callback;

    private AccountSuccessConsumer(MvpView<AccountInfo> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    static Consumer create(MvpView callback) {
        return new AccountSuccessConsumer(callback);
    }

    @Override
    public void accept(Object data) {
        // A value of any other type ends in a ClassCastException.
        callback.onSuccess((AccountInfo) data);
    }
}
