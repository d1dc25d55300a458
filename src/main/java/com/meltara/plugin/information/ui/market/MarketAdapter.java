/*
 * Feeds market articles to a LoadMoreAdapter. getItemType chooses type 1 for an article with at
 * least one image and 0 otherwise, and createItemViewHolder inflates the row layout that matches
 * that type. The header row is the item_news_already_empty layout.
 */
package com.meltara.plugin.information.ui.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meltara.plugin.information.ui.market.viewholder.ItemNoImagesViewHolder;
import com.meltara.plugin.information.ui.market.viewholder.ItemSingleImageViewHolder;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.ui.LoadMoreAdapter;

/**
 * List of market articles: rows without an image (type 0) and rows with one (type 1).
 */
public class MarketAdapter extends LoadMoreAdapter<ArticleSummary> {

    public MarketAdapter(Context context) {
        super(context);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the adapter, not the inflater, adds the header to the
        // list.
        return inflater.inflate(R.layout.item_news_already_empty, parent, false);
    }

    @Override
    public BaseViewHolder<ArticleSummary> createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ItemNoImagesViewHolder(getInflater().inflate(R.layout.item_news_exclusive_no_image, parent, false));
            case 1:
                return new ItemSingleImageViewHolder(getInflater().inflate(R.layout.item_news_exclusive_image, parent, false));
            default:
                // getItemType only returns 0 or 1, so this throws only if the two methods fall out
                // of step.
                throw new IllegalArgumentException("unhandler viewType:" + viewType);
        }
    }

    // 0: item without images, 1: item with images
    @Override
    public int getItemType(int position) {
        ArticleSummary article = (ArticleSummary) getItem(position);
        // A null or empty image list both give type 0; one image or more gives 1.
        if (article.getImages() != null && !article.getImages().isEmpty()) {
            return 1;
        } else {
            return 0;
        }
    }
}
