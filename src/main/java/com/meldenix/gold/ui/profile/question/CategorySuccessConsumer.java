/*
 * Adapts an RxJava success callback to an MvpView by casting the emitted value to a list of
 * QuestionCategory and forwarding it to onSuccess.
 */
package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.data.model.QuestionCategory;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CategorySuccessConsumer implements Consumer {
    private final MvpView callback;

    private CategorySuccessConsumer(MvpView callback) {
        this.callback = callback;
    }

    static Consumer create(MvpView callback) {return new CategorySuccessConsumer(callback);}

    @Override
    public void accept(Object o) {
        // A value of any other type fails here with ClassCastException.
        callback.onSuccess((List<QuestionCategory>) o);
    }
}
