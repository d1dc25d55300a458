/*
 * Connects a ContentHolder to its layout. It finds the time, content and analysis-button views by
 * id and writes them into the holder's fields. It also attaches a debouncing click listener that
 * calls showShortNewsAnalysis. unbind undoes all of this and may run only once.
 */
package com.meltara.plugin.information.ui.choice.fast.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltara.plugin.information.R;

public class ContentHolder_ViewBinding<T extends ContentHolder> implements Unbinder {
  protected T target;

  private View analysisButtonView;

  @UiThread
  public ContentHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.time = Utils.findRequiredViewAsType(source, R.id.fast_news_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.fast_news_content, "field 'content'", TextView.class);
    // findRequiredView throws if the id is absent from the source view, and the quoted description
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.short_news_analysis_button, "field 'analysisButton' and method 'showShortNewsAnalysis'");
    target.analysisButton = Utils.castView(view, R.id.short_news_analysis_button, "field 'analysisButton'", TextView.class);
    // The button is kept here so unbind can detach its listener after the holder's field has been
    // cleared.
    analysisButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, which stops a
    // double tap from starting the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showShortNewsAnalysis(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time = null;
    target.content = null;
    target.analysisButton = null;

    analysisButtonView.setOnClickListener(null);
    analysisButtonView = null;

    this.target = null;
  }
}
