/*
 * Connects an ItemNoImagesViewHolder to its layout. The constructor looks up each required view by
 * id, assigns it to the holder's matching field, and wires the row's click to openDetailPage.
 * unbind reverses this by nulling every field and detaching the listener, and it may run only
 * once.
 */
package com.meltara.plugin.information.ui.market.viewholder;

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

  private View itemView;

  /**
   * Each lookup throws if the id is missing or the view is of the wrong type, and the message
   * names the field or method that needed it.
   */
  @UiThread
  public ItemNoImagesViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.news_divider, "field 'divider'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.ivAuthor = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'ivAuthor'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    itemView = Utils.findRequiredView(source, R.id.item_view, "method 'openDetailPage'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not open the detail page twice.
    itemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openDetailPage(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.divider = null;
    target.tvTime = null;
    target.tvRead = null;
    target.tvAuthor = null;
    target.ivAuthor = null;
    target.tvLike = null;

    // The listener is detached so the row view no longer holds a reference to the holder.
    itemView.setOnClickListener(null);
    itemView = null;

    this.target = null;
  }
}
