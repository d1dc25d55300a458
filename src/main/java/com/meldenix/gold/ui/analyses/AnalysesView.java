package com.meldenix.gold.ui.analyses;

import com.meltara.plugin.information.data.model.EventItem;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

/**
 * showErrorCode and showContent, which the presenter also calls, come from ErrorContainerView.
 */
public interface AnalysesView extends ErrorContainerView {
  void showAnalyses(List<? extends EventItem> analyses);

  void showLoading();

  void hideLoading();
}
