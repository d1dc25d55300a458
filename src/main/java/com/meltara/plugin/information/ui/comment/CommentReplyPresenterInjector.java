/*
 * Sets a given presenter directly on the activity's public presenter field, as an alternative to
 * the Dagger injection in onCreate.
 */
package com.meltara.plugin.information.ui.comment;

import com.meltara.plugin.information.ui.exclusive.detail.CommentListPresenter;

/**
 * 注入器：为 CommentReplyDetailActivity 注入 Presenter
 */
public final class CommentReplyPresenterInjector {
    public static void injectPresenter(CommentReplyDetailActivity activity, CommentListPresenter presenter){
        activity.presenter = presenter;
    }
}
