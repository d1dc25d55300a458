/*
 * Loads a category's questions and reports each outcome to the attached QuestionListView. The view
 * must be attached before loadQuestions, which calls getView() without a check. The repository
 * callbacks check for an attached view first, so a result that arrives after detachView is
 * dropped.
 */
package com.meldenix.gold.ui.profile.question.list;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.data.model.Question;
import com.meldenix.gold.ui.profile.question.QuestionRepository;

import java.util.List;

public class QuestionListPresenter extends BasePresenter<QuestionListView>{
    private QuestionRepository questionRepository;
    private NetworkChecker networkChecker;

    QuestionListPresenter(QuestionRepository questionRepository, NetworkChecker networkChecker) {
        this.questionRepository = questionRepository;
        this.networkChecker = networkChecker;
    }

    void loadQuestions(String categoryId) {
        // An id that is null or empty, such as "", shows the load error right away and no request
        // is made.
        if (categoryId == null || categoryId.length() == 0) {
            getView().showLoadError();
            return;
        }

        getView().showLoading();
        questionRepository.loadQuestions(categoryId, new MvpView<List<Question>>() {
            @Override
            public void onSuccess(List<Question> questions) {
                if (isViewAttached()) {
                    getView().showQuestions(questions);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    // A failure while no network is available shows the network page; any other
                    // failure shows the general load error.
                    if (!networkChecker.isNetworkAvailable()) {
                        getView().showNetworkError();
                    } else {
                        getView().showLoadError();
                    }
                }
            }
        });
    }
}
