/*
 * Makes CategoryPresenter instances, either from two providers through get or directly through the
 * static create, which QuestionComponentImpl uses. Nothing is cached, so each call returns a new
 * presenter.
 */
package com.meldenix.gold.ui.profile.question.category;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.ui.profile.question.QuestionRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CategoryPresenterProvider implements Factory<CategoryPresenter> {
    private Provider<QuestionRepository> repositoryProvider;

    private Provider<NetworkChecker> networkCheckerProvider;

    public CategoryPresenterProvider(Provider<QuestionRepository> repositoryProvider, Provider<NetworkChecker> networkCheckerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.networkCheckerProvider = networkCheckerProvider;
    }

    @Override
    public CategoryPresenter get() {
        return providePresenter();
    }

    public CategoryPresenter providePresenter() {
        // Each get asks both providers again, so their own caching decides whether repository and
        // checker are shared.
        return new CategoryPresenter(repositoryProvider.get(), networkCheckerProvider.get());
    }

    public static CategoryPresenter create(QuestionRepository questionRepository, NetworkChecker networkChecker) {
        return new CategoryPresenter(questionRepository, networkChecker);
    }

}
