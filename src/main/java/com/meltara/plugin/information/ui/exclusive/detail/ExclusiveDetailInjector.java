/*
 * Contract for injecting presenters into the exclusive detail and comment reply activities, with
 * one overload per activity type.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.ui.comment.CommentReplyDetailActivity;

public interface ExclusiveDetailInjector {
    void inject(ExclusiveDetailActivity activity);

    void inject(CommentReplyDetailActivity activity);
}
