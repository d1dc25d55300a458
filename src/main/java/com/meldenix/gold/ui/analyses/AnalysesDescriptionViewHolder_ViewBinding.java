/*
 * Butter Knife binding for AnalysesDescriptionViewHolder: fills the arrow and description views
 * from the row and sends clicks on the analysis_description view to showAnalysisDetail; unbind
 * nulls them and removes the listener.
 */
package com.meldenix.gold.ui.analyses;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class AnalysesDescriptionViewHolder_ViewBinding<T extends AnalysesDescriptionViewHolder> implements Unbinder {
  protected T target;

  private View analysisDescriptionView;

  @UiThread
  public AnalysesDescriptionViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.analysisDescriptionArrow = Utils.findRequiredViewAsType(source, R.id.analysis_description_arrow, "field 'analysisDescriptionArrow'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The clicked view is looked up only for its listener and is not stored on the holder.
    view = Utils.findRequiredView(source, R.id.analysis_description, "method 'showAnalysisDetail'");
    analysisDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through as the method's View argument.
        target.showAnalysisDetail(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.analysisDescriptionArrow = null;
    target.description = null;

    analysisDescriptionView.setOnClickListener(null);
    analysisDescriptionView = null;

    this.target = null;
  }
}
