/*
 * Adds showQuestions to the loading and error callbacks inherited from ErrorContainerView.
 */
package com.meldenix.gold.ui.profile.question.list;

import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;
import com.meldenix.gold.data.model.Question;

import java.util.List;

public interface QuestionListView extends ErrorContainerView {
    void showQuestions(List<Question> questions);
}
