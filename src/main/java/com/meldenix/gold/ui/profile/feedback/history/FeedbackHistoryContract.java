/*
 * Pairs the view callbacks for the feedback history screen (reply listing, loading state, messages
 * and reply upload status) with an abstract presenter base bound to that view.
 */
package com.meldenix.gold.ui.profile.feedback.history;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.FeedbackHistory;

import java.util.List;

public interface FeedbackHistoryContract {
    interface View extends BaseView {
        void showReplies(List<FeedbackHistory> histories);

        void hideLoading();

        void showMessage(String message);

        void showUploading();

        void showUploadSuccess();

        void showUploadError();
    }

    abstract class Presenter extends BasePresenter<View> {
    }
}
