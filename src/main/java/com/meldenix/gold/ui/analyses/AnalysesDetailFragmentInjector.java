/*
 * Stores the given AnalysesPresenter in an AnalysesDetailFragment's presenter field, for use by an
 * injection component.
 */
package com.meldenix.gold.ui.analyses;

public final class AnalysesDetailFragmentInjector {
  public static void setPresenter(AnalysesDetailFragment instance, AnalysesPresenter presenter) {
    instance.presenter = presenter;
  }
}
