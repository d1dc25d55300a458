package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

/**
 * Passes a like failure to the view; the value is cast to Throwable.
 */
final class ReplyErrorConsumer implements io.reactivex.d.e_2 {
    private final MvpView view;

    private ReplyErrorConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.d.e_2 create(MvpView view) {
        return new ReplyErrorConsumer(view);
    }

    @Override
    public void accept(Object throwable) {
        view.onError((Throwable) throwable);
    }
}
