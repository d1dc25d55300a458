/*
 * Extends the parent binding with the image field, which is looked up after all of the parent's
 * views.
 */
package com.meltara.plugin.information.ui.market.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.meltara.plugin.information.R;

public class ItemSingleImageViewHolder_ViewBinding<T extends ItemSingleImageViewHolder> extends ItemNoImagesViewHolder_ViewBinding<T> {
  @UiThread
  public ItemSingleImageViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.image = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind clears this.target, so the image field can still
    // be nulled afterwards; a second unbind throws inside super before reaching this point.
    T target = this.target;

    super.unbind();

    target.image = null;
  }
}
