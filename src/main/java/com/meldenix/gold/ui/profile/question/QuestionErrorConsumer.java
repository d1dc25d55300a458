/*
 * Forwards each Throwable from a question-list request to the MvpView's onError, casting the
 * untyped value the raw Consumer receives.
 */
package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.common.ui.base.MvpView;

import io.reactivex.functions.Consumer;

final class QuestionErrorConsumer implements Consumer {
    private final MvpView callback;

    private QuestionErrorConsumer(MvpView callback) {
        this.callback = callback;
    }

    static Consumer create(MvpView callback) {return new QuestionErrorConsumer(callback);}

    @Override
    public void accept(Object o) {
        callback.onError((Throwable) o);
    }

}
