/*
 * Generic in the bound type, so the adapter can bind header rows to a list of headers and item
 * rows to single items.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of the news list. NewsAdapter sizes the row with getItemHeight and fills it through bind.
 */
abstract class ItemHolder<T> extends RecyclerView.ViewHolder {

    ItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Row height in pixels. Rows wrap their content unless a subclass asks for a fixed height.
     */
    int getItemHeight() {
        // The value goes straight into LayoutParams.height, so a pixel size or a constant such as
        // MATCH_PARENT also works.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    abstract void bind(T item);
}
