/*
 * Adapts an RxJava Consumer to an MvpView: create wraps the view, and accept forwards each emitted
 * error to the view's onError.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

final class LikeErrorConsumer implements io.reactivex.functions.Consumer {
    private final MvpView callback;

    private LikeErrorConsumer(final MvpView callback) {
        this.callback = callback;
    }

    static io.reactivex.functions.Consumer create(final MvpView callback) {
        return new LikeErrorConsumer(callback);
    }

    @Override
    public void accept(Object throwable) {
        // The cast throws ClassCastException if anything other than a Throwable is passed in.
        callback.onError( (Throwable) throwable);
    }
}
