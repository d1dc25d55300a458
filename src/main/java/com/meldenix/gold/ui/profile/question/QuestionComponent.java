/*
 * Lists the fragments the question component fills; each inject sets the fragment's presenter.
 */
package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.ui.profile.question.category.QuestionCategoryFragment;
import com.meldenix.gold.ui.profile.question.list.QuestionListFragment;

public interface QuestionComponent {
    void inject(QuestionCategoryFragment fragment);
    void inject(QuestionListFragment fragment);
}
