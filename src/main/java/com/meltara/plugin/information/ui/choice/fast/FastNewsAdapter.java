/*
 * Load-more list adapter that shows a flat list of news items in two row kinds: date header rows
 * and news content rows. getItemType sorts each item by its runtime class into type 0 or 1, and
 * createItemViewHolder turns that number into the matching holder, so the two methods must stay in
 * step. createHeaderView supplies the header view the base adapter asks for.
 */
package com.meltara.plugin.information.ui.choice.fast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.ui.choice.fast.date.DateChoiceItem;
import com.meltara.plugin.information.ui.choice.fast.date.FastNewsItem;
import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meltara.plugin.information.ui.choice.fast.holder.ContentHolder;
import com.meltara.plugin.information.ui.choice.fast.holder.TitleHolder;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.ui.LoadMoreAdapter;

public class FastNewsAdapter extends LoadMoreAdapter<NewsItem> {

    FastNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_news_already_empty, parent, false);
    }

    @Override
    public BaseViewHolder<NewsItem> createItemViewHolder(ViewGroup parent, int viewType) {
        // Only 0 and 1 come from getItemType, so any other value means the two methods disagree,
        // and it fails at once.
        switch (viewType) {
            case 0:
                return new TitleHolder(getInflater().inflate(R.layout.item_fast_news_title, parent, false));
            case 1:
                return new ContentHolder(getInflater().inflate(R.layout.item_fast_news_content, parent, false));
            default:
                throw new IllegalArgumentException("unknown type:" + viewType);
        }
    }

    @Override
    public int getItemType(int position) {
        NewsItem item = (NewsItem) getItem(position);

        // Date headers map to 0 and news rows to 1; any other NewsItem subtype throws, so a new
        // subtype needs a case here and a holder above.
        if (item instanceof DateChoiceItem) {
            return 0;
        } else if (item instanceof FastNewsItem) {
            return 1;
        }

        throw new IllegalArgumentException("unknown item:" + item);
    }
}
