/*
 * Adds the news_image lookup on top of the parent binding. The parent runs first, so the text
 * views and click wiring are in place before image is set.
 */
package com.meldenix.gold.ui.home.news;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class ItemSingleImageViewHolder_ViewBinding<T extends ItemSingleImageViewHolder> extends ItemNoImagesViewHolder_ViewBinding<T> {

    @UiThread
    public ItemSingleImageViewHolder_ViewBinding(T target, View source) {
        super(target, source);
        target.image = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind because the parent nulls this.target. On a second
        // call, super throws before image is touched.
        T target = (T) this.target;
        super.unbind();
        target.image = null;
    }

}
