/*
 * Connects an ItemNoImagesViewHolder to its layout. The constructor looks up each annotated view
 * by ID into the holder's fields and sends clicks on the item view to openDetailPage. unbind
 * undoes all of it and may run only once.
 */
package com.meltara.plugin.information.ui.exclusive.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltara.plugin.information.R;

public class ItemNoImagesViewHolder_ViewBinding<T extends ItemNoImagesViewHolder> implements Unbinder {
  protected T target;

  private View clickTarget;

  @UiThread
  public ItemNoImagesViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or, for typed lookups, is of another class; the
    // error message names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.news_divider, "field 'divider'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.ivAuthor = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'ivAuthor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_view, "method 'openDetailPage'");
    // The clicked view is kept so that unbind can remove the listener it receives here.
    clickTarget = view;
    // The debouncing listener collapses rapid repeated taps, so one burst opens the detail page
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDetailPage(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.divider = null;
    target.tvTime = null;
    target.tvRead = null;
    target.tvLike = null;
    target.tvAuthor = null;
    target.ivAuthor = null;

    clickTarget.setOnClickListener(null);
    clickTarget = null;

    this.target = null;
  }
}
