package com.meldenix.gold.ui.profile.question.list;

/**
 * The presenter field is package-private so that this class can set it.
 */
public final class QuestionListFragmentInjector {
    // Hands the presenter to the fragment; called by the injection component.
    public static void injectPresenter(QuestionListFragment target, QuestionListPresenter presenter) {
        target.presenter = presenter;
    }
}
