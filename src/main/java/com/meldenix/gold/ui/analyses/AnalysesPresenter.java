/*
 * Drives the analyses screen. loadAnalyses puts the view into its loading and content states, then
 * asks AnalysesRepository for data and passes this presenter as the callback. The repository
 * answers through onSuccess, onFailure or onNetworkError, and those callbacks touch the view only
 * while isViewAttached is true, so results that arrive after detach are dropped. loadAnalyses
 * itself does no attachment check and throws through throwNpe when getView returns null, so it
 * must be called after the view is attached.
 */
package com.meldenix.gold.ui.analyses;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.EventItem;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.util.NetworkUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AnalysesPresenter extends BasePresenter<AnalysesView> implements AnalysesRepository.AnalysesCallback {
  private final AnalysesRepository repository;
  private final NetworkUtil networkHelper;

  /**
   * Both dependencies are checked here, so a null argument fails at construction rather than on
   * first use.
   */
  public AnalysesPresenter(AnalysesRepository repository,
      NetworkUtil networkHelper) {
    super();
    Intrinsics.checkParameterIsNotNull(repository, "repository");
    Intrinsics.checkParameterIsNotNull(networkHelper, "networkHelper");
    this.repository = repository;
    this.networkHelper = networkHelper;
  }

  /**
   * Hides the spinner before handing the list to the view; an empty list is passed on unchanged.
   */
  @Override
  public void onSuccess(List<? extends EventItem> analyses) {
    Intrinsics.checkParameterIsNotNull(analyses, "analyses");
    if (isViewAttached()) {
      BaseView view = this.getView();
      if (view == null) {
        Intrinsics.throwNpe();
      }

      ((AnalysesView) view).hideLoading();
      view = this.getView();
      if (view == null) {
        Intrinsics.throwNpe();
      }

      ((AnalysesView) view).showAnalyses(analyses);
    }

  }

  @Override
  public void onFailure() {
    if (!this.isViewAttached()) {
      ;
    }
  }

  @Override
  public void onNetworkError() {
    if (this.isViewAttached()) {
      BaseView view = this.getView();
      if (view == null) {
        Intrinsics.throwNpe();
      }

      ((AnalysesView) view).hideLoading();
      // The network error text appears only when the device reports no connection; when it is
      // connected, the loading state is cleared and no message is shown.
      if (!this.networkHelper.isNetworkConnected()) {
        view = this.getView();
        if (view == null) {
          Intrinsics.throwNpe();
        }

        ((AnalysesView) view).showErrorCode(R.string.error_network_string);
      }

    }
  }

  public final void loadAnalyses() {
    BaseView view = this.getView();
    if (view == null) {
      Intrinsics.throwNpe();
    }

    ((AnalysesView) view).showLoading();
    view = this.getView();
    if (view == null) {
      Intrinsics.throwNpe();
    }

    ((AnalysesView) view).showContent();
    this.repository.loadAnalyses((AnalysesRepository.AnalysesCallback) this);
  }
}
