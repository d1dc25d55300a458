/*
 * Connects a TitleHolder to its layout by finding its two TextViews by id and assigning them to
 * the holder. unbind clears them and works only once.
 */
package com.meltara.plugin.information.ui.choice.fast.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltara.plugin.information.R;

public class TitleHolder_ViewBinding<T extends TitleHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TitleHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.newsDateDescription = Utils.findRequiredViewAsType(source, R.id.fast_news_date_description, "field 'newsDateDescription'", TextView.class);
    target.newsDate = Utils.findRequiredViewAsType(source, R.id.fast_news_date, "field 'newsDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a successful unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newsDateDescription = null;
    target.newsDate = null;

    this.target = null;
  }
}
