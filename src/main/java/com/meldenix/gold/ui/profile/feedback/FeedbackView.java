/*
 * Screen callbacks the feedback presenter uses to report submission results and unread replies.
 */
package com.meldenix.gold.ui.profile.feedback;

import com.meldenix.gold.common.ui.base.BaseView;

/**
 * 意见反馈View接口
 *
 */
public interface FeedbackView extends BaseView {
    void showSubmitSuccess();

    void showUpdateReplies(boolean hasUpdateReplies);

    void showSubmitError();
}
