/*
 * Adapts an RxJava error callback to an MvpView, so a failed reply request ends in the view's
 * onError.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

/**
 * Delivers a reply-list failure to onError; the value must be a Throwable or the cast throws.
 */
final class CommentRepliesErrorConsumer implements io.reactivex.functions.Consumer {
    private final MvpView callback;

    private CommentRepliesErrorConsumer(final MvpView callback) {
        this.callback = callback;
    }

    /**
     * Factory used in place of the private constructor; the callback is stored as given, with no
     * null check.
     */
    static io.reactivex.functions.Consumer create(final MvpView callback) {
        return new CommentRepliesErrorConsumer(callback);
    }

    @Override
    public void accept(Object throwable) {
        callback.onError( (Throwable) throwable);
    }
}
