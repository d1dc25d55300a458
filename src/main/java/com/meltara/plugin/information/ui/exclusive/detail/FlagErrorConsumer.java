/*
 * RxJava error Consumer that casts its argument to Throwable and hands it to the MvpView's
 * onError; create is the only construction path.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

final class FlagErrorConsumer implements io.reactivex.functions.Consumer {
    private final MvpView view;

    private FlagErrorConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(MvpView view) {
        return new FlagErrorConsumer(view);
    }

    @Override
    public void accept(Object throwable) {
        view.onError((Throwable) throwable);
    }
}
