/*
 * Sets the fragment's package-visible presenter field, which the fragment uses from onCreateView
 * on.
 */
package com.meldenix.gold.ui.profile.question.category;

public final class CategoryFragmentInjector {
    public static void inject(QuestionCategoryFragment target, CategoryPresenter presenter) {
        target.presenter = presenter;
    }
}
