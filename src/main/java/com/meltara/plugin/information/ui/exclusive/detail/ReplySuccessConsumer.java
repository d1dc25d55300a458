/*
 * RxJava Consumer whose accept casts each item to LikeInfo and hands it to MvpView.onSuccess; a
 * value of another type throws ClassCastException.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

final class ReplySuccessConsumer implements io.reactivex.functions.Consumer {
    private final MvpView view;

    private ReplySuccessConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(MvpView view) {
        return new ReplySuccessConsumer(view);
    }

    @Override
    public void accept(Object obj) {
        view.onSuccess((com.meltara.plugin.information.data.model.LikeInfo) obj);
    }
}
