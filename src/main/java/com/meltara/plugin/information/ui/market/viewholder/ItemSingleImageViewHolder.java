/*
 * Row variant that adds an image: bind first applies all of the parent's divider, text and avatar
 * handling, then loads the article's first image into the image view.
 */
package com.meltara.plugin.information.ui.market.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meldenix.gold.common.util.ImageLoader;

/**
 * Provider item view holder of article category.
 */

public class ItemSingleImageViewHolder extends ItemNoImagesViewHolder {

	public ItemSingleImageViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
	@BindView(R.id.news_image)
	ImageView image;

	@Override
	public void bind(ArticleSummary item) {
		super.bind(item);
		// The check treats a null list and an empty list alike; only the first image is ever
		// shown.
		if (item.getImages()!= null && item.getImages().size() > 0) {
			ImageLoader.INSTANCE.loadImage(item.getImages().get(0), image);
		}else {
			ImageLoader.INSTANCE.loadImage("", image);
		}
	}
}
