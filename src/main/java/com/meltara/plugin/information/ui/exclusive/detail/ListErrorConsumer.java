/*
 * Error Consumer for RxJava chains: casts the incoming object to Throwable and reports it through
 * the wrapped MvpView's onError method.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

final class ListErrorConsumer implements io.reactivex.functions.Consumer {
    private final MvpView view;

    private ListErrorConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(MvpView view) {
        return new ListErrorConsumer(view);
    }

    @Override
    public void accept(Object throwable) {
        view.onError((Throwable) throwable);
    }
}
