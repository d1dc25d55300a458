/*
 * Adds one image to the text-only news holder. bind fills the text through the parent and then
 * loads the first image URL into the image view. applyTopMargin uses the same 24dp/16dp and
 * divider switch, but applies the margin to the image instead of the title.
 */
package com.meldenix.gold.ui.home.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.gold.R;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ImageLoader;
import com.meldenix.gold.data.model.InternalNews;

public class ItemSingleImageViewHolder extends ItemNoImagesViewHolder {

    @BindView(R.id.news_image)
    ImageView image;

    public ItemSingleImageViewHolder(View itemView) {
        super(itemView);
        // Binds a second time through the subclass binding. That binding re-runs the parent's
        // lookups and click wiring and also fills image.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(InternalNews news) {
        super.bind(news);
        // Requires at least one image; get(0) on an empty list throws. The raw list element is
        // cast to String.
        ImageLoader.INSTANCE.loadImage((String) news.getImages().get(0), image);
    }

    @Override
    public void applyTopMargin(boolean isShow) {
        // The cast requires the image's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        if (isShow) {
            layoutParams.topMargin = DisplayUtil.dpToPx(24);
            divider.setVisibility(View.GONE);
        } else {
            layoutParams.topMargin = DisplayUtil.dpToPx(16);
            divider.setVisibility(View.VISIBLE);
        }
    }

}
