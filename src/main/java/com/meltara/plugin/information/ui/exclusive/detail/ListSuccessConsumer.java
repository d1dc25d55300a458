/*
 * RxJava Consumer that casts each item to a list of ArticleDetail.ArticleComment and passes it to
 * MvpView.onSuccess. The generic cast is unchecked, so wrong element types only surface where the
 * elements are read.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

import java.util.List;

final class ListSuccessConsumer implements io.reactivex.functions.Consumer {
    private final MvpView view;

    private ListSuccessConsumer(MvpView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(MvpView view) {
        return new ListSuccessConsumer(view);
    }

    @Override
    public void accept(Object obj) {
        view.onSuccess((List<com.meltara.plugin.information.data.model.ArticleDetail.ArticleComment>) obj);
    }
}
