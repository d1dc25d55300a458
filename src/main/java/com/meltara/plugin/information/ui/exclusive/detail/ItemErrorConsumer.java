package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

/**
 * Passes a comment post failure to the view; the value is cast to Throwable.
 */
final class ItemErrorConsumer implements io.reactivex.d.e_2 {
    private final MvpView view;

    private ItemErrorConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.d.e_2 create(MvpView view) {
        return new ItemErrorConsumer(view);
    }

    @Override
    public void accept(Object throwable) {
        view.onError((Throwable) throwable);
    }
}
