/*
 * Variant of the no-image news row that also shows one picture, reusing the parent's binding and
 * click handling.
 */
package com.meltara.plugin.information.ui.exclusive.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.NewsDetail;
import com.meldenix.gold.common.util.ImageLoader;

public class ItemSingleImageViewHolder extends ItemNoImagesViewHolder {
    @BindView(R.id.news_image)
    ImageView image;

    public ItemSingleImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(NewsDetail item) {
        super.bind(item);
        // Only the first image is loaded, so items handled here need a non-empty image list.
        ImageLoader.INSTANCE.loadImage(item.getImages().get(0), image);
    }
}
