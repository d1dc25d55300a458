/*
 * Loads question categories for a CategoryView: it shows loading, asks QuestionRepository, then
 * shows the list, or on failure an error or empty state depending on the network.
 */
package com.meldenix.gold.ui.profile.question.category;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.data.model.QuestionCategory;
import com.meldenix.gold.ui.profile.question.QuestionRepository;

import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryView> {

    private QuestionRepository questionRepository;
    private NetworkChecker networkChecker;

    CategoryPresenter(QuestionRepository questionRepository, NetworkChecker networkChecker) {
        this.questionRepository = questionRepository;
        this.networkChecker = networkChecker;
    }

    void loadCategories() {
        // The view must already be attached, since getView is used before the request starts.
        getView().showLoading();
        questionRepository.loadCategories(new MvpView<List<QuestionCategory>>() {
            @Override
            public void onSuccess(List<QuestionCategory> list) {
                // The reply can arrive after onDestroyView detached the view; it is then dropped.
                if (isViewAttached()) {
                    getView().showCategories(list);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    // The network is checked when the failure arrives: offline gives the error
                    // page, any failure while online gives the empty state.
                    if (!networkChecker.isNetworkAvailable()) {
                        getView().showError();
                    } else {
                        getView().showEmpty();
                    }
                }
            }
        });
    }
}
