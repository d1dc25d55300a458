/*
 * Connects QuestionCategoryFragment's title, recycler view and refresh click handler to views
 * under the given root, and clears them again on unbind.
 */
package com.meldenix.gold.ui.profile.question.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bumptech.glide.R;

public class QuestionCategoryFragment_ViewBinding<T extends QuestionCategoryFragment> implements Unbinder {
  protected T target;

  private View refreshView;

  @UiThread
  public QuestionCategoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is not under source, so the layout must contain each bound
    // view.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.meldenix.gold.R.id.question_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.meldenix.gold.R.id.error_page_refresh_button, "method 'refresh'");
    refreshView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so one fast
    // double tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.recyclerView = null;

    refreshView.setOnClickListener(null);
    refreshView = null;

    this.target = null;
  }
}
