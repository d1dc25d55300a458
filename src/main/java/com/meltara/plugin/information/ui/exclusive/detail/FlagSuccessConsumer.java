package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

/**
 * Hands the flag result to the view; a non-Boolean value fails the cast with ClassCastException.
 */
final class FlagSuccessConsumer implements io.reactivex.d.e_2 {
    private final MvpView view;

    private FlagSuccessConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.d.e_2 create(MvpView view) {
        return new FlagSuccessConsumer(view);
    }

    @Override
    public void accept(Object obj) {
        view.onSuccess((Boolean) obj);
    }
}
