/*
 * Connects QuestionActivity's annotated fields and feedback click handler to views under a given
 * root, and undoes that on unbind so the activity stops holding the views.
 */
package com.meldenix.gold.ui.profile.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class QuestionActivity_ViewBinding<T extends QuestionActivity> implements Unbinder {
  protected T target;

  private View gotoFeedbackView;

  @UiThread
  public QuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is not under source, so a layout without any of these
    // views fails here rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.bottomSection = Utils.findRequiredViewAsType(source, R.id.bottom_section_layout, "field 'bottomSection'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.question_goto_feedback, "method 'gotoFeedback'");
    gotoFeedbackView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a fast
    // double tap opens feedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoFeedback(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.divider = null;
    target.bottomSection = null;

    gotoFeedbackView.setOnClickListener(null);
    gotoFeedbackView = null;

    this.target = null;
  }
}
