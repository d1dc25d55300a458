/*
 * Builds QuestionListPresenter instances for Dagger. get() and newPresenter() take a repository
 * and a network checker from the providers on every call and return a new presenter each time.
 */
package com.meldenix.gold.ui.profile.question.list;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.ui.profile.question.QuestionRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class QuestionListPresenter_Factory implements Factory<QuestionListPresenter> {
    private Provider<QuestionRepository> repositoryProvider;
    private Provider<NetworkChecker> networkCheckerProvider;

    public QuestionListPresenter_Factory(Provider<QuestionRepository> repositoryProvider, Provider<NetworkChecker> networkCheckerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.networkCheckerProvider = networkCheckerProvider;
    }

    @Override
    public QuestionListPresenter get() {
        return newPresenter();
    }

    public QuestionListPresenter newPresenter() {
        return new QuestionListPresenter(repositoryProvider.get(), networkCheckerProvider.get());
    }

    /**
     * Lets code that already holds both dependencies build a presenter without going through
     * providers.
     */
    public static QuestionListPresenter newPresenter(QuestionRepository questionRepository, NetworkChecker networkChecker) {
        return new QuestionListPresenter(questionRepository, networkChecker);
    }
}
