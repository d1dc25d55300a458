/*
 * RxJava Consumer that casts each item to Boolean and delivers it to MvpView.onSuccess; a
 * non-Boolean item throws ClassCastException in accept.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

final class FlagSuccessConsumer implements io.reactivex.functions.Consumer {
    private final MvpView view;

    private FlagSuccessConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(MvpView view) {
        return new FlagSuccessConsumer(view);
    }

    @Override
    public void accept(Object obj) {
        view.onSuccess((Boolean) obj);
    }
}
