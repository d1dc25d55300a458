/*
 * Adapter for the exclusive news list, built on LoadMoreAdapter. It supplies a header view
 * inflated from item_news_already_empty and picks one of two row layouts per item, based on that
 * item's image list.
 */
package com.meltara.plugin.information.ui.exclusive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.NewsDetail;
import com.meltara.plugin.information.ui.exclusive.viewholder.ItemNoImagesViewHolder;
import com.meltara.plugin.information.ui.exclusive.viewholder.ItemSingleImageViewHolder;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.ui.LoadMoreAdapter;

class ExclusiveAdapter extends LoadMoreAdapter<NewsDetail> {

    ExclusiveAdapter(Context context) {
        super(context);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_news_already_empty, parent, false);
    }

    @Override
    public BaseViewHolder<NewsDetail> createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<NewsDetail> holder;
        // getItemType returns only 0 or 1. Any other viewType reaching here throws
        // IllegalArgumentException.
        switch (viewType) {
            case 0:
                holder = new ItemNoImagesViewHolder(getInflater().inflate(R.layout.item_news_exclusive_no_image, parent, false));
                break;
            case 1:
                holder = new ItemSingleImageViewHolder(getInflater().inflate(R.layout.item_news_exclusive_image, parent, false));
                break;
            default:
                throw new IllegalArgumentException("unhandler viewType:" + viewType);
        }

        return holder;
    }

    // 0: item without images, 1: item with images
    @Override
    public int getItemType(int position) {
        // The cast assumes the base adapter holds a NewsDetail at this position.
        NewsDetail news = (NewsDetail) getItem(position);
        // A null or empty image list gives type 0. Any non-empty list gives type 1 whatever its
        // size: for example, 1 image and 5 images both map to the single-image row.
        if ((news.getImages() != null && !news.getImages().isEmpty())) {
            if (news.getImages().size() < 3) {
                return 1;
            } else {
                return 1;
            }

        } else {
            return 0;
        }
    }
}
