/*
 * Forwards the emitted question list to the MvpView's onSuccess; the raw Consumer gets an Object,
 * so a value of any other type fails with ClassCastException.
 */
package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.data.model.Question;

import io.reactivex.functions.Consumer;

import java.util.List;

final class QuestionSuccessConsumer implements Consumer {
    private final MvpView callback;

    private QuestionSuccessConsumer(MvpView callback) {
        this.callback=callback;
    }

    static Consumer create(MvpView callback) { return new QuestionSuccessConsumer(callback);}

    @Override
    public void accept(Object o) {
        callback.onSuccess((List<Question>)o);
    }
}
