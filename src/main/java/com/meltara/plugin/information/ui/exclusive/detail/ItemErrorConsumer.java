/*
 * Forwards a received error to the wrapped MvpView.onError after casting it to Throwable, letting
 * an MvpView serve as an RxJava error handler.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

final class ItemErrorConsumer implements io.reactivex.functions.Consumer {
    private final MvpView view;

    private ItemErrorConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(MvpView view) {
        return new ItemErrorConsumer(view);
    }

    @Override
    public void accept(Object throwable) {
        view.onError((Throwable) throwable);
    }
}
