/*
 * Adds a call to show the loaded categories to the loading, empty and error states of
 * ErrorContainerView.
 */
package com.meldenix.gold.ui.profile.question.category;

import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;
import com.meldenix.gold.data.model.QuestionCategory;

import java.util.List;

public interface CategoryView extends ErrorContainerView {
    void showCategories(List<QuestionCategory> questionCategories);
}
