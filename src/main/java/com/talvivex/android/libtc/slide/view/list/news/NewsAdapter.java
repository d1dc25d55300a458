/*
 * Keeps news items and optional banner headers and maps them onto adapter positions. With headers
 * present, position 0 is the header row and position p shows item p - 1. setHeaders and addItems
 * change the data and notify only when asked. setVisibleRange reports reaching the end, and
 * lastVisible remembers which end was already reported, so each end is reported once.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivex.android.applib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of NewsList: an optional header row with the banner pager, then one row per news item.
 * Items with two or more thumbnails get the three-image row, the others the single-image row.
 * When the last row comes into view, the listener is told with the last item, so it can load the
 * next page.
 */
class NewsAdapter extends RecyclerView.Adapter<ItemHolder> {

    interface ItemSelectedListener {
        void onItemSelected(NewsItem item);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_IMAGE_ITEM = 2;

    private final ItemSelectedListener listener;
    /**
     * Held as given, not copied; a null or empty list means there is no header row.
     */
    private List<NewsHeader> headers;
    private final List<NewsItem> items = new ArrayList<>();
    private boolean refreshing;
    /**
     * Adapter position of the last end reported. It is NO_POSITION after a replace, so the first
     * page's end is reported again.
     */
    private int lastVisible = RecyclerView.NO_POSITION;

    NewsAdapter(ItemSelectedListener listener) {
        this.listener = listener;
    }

    private boolean hasHeader() {
        return headers != null && headers.size() > 0;
    }

    void setHeaders(List<NewsHeader> headers, boolean notify) {
        this.headers = headers;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * append false replaces the current items. Each item's position is its index in the list,
     * which the rows broadcast on click and getItem resolves.
     */
    void addItems(List<NewsItem> newItems, boolean append, boolean notify) {
        if (!append) {
            items.clear();
            // Without this reset, a new list whose end landed on the old position would never be
            // reported.
            lastVisible = RecyclerView.NO_POSITION;
        }
        if (newItems != null) {
            for (NewsItem item : newItems) {
                // Appending continues the numbering: with 10 items held, five new ones get
                // positions 10 to 14.
                item.position = items.size();
                items.add(item);
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    NewsItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    NewsHeader getHeader(int index) {
        return headers != null && index >= 0 && index < headers.size() ? headers.get(index) : null;
    }

    /**
     * The last item loaded, or null when the list is empty.
     */
    NewsItem getDefaultItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Called on every scroll. The listener hears once each time the last row becomes visible,
     * and not while a refresh runs.
     */
    void setVisibleRange(int start, int end) {
        int last = getItemCount() - 1;
        // Worked example: a header and 10 items give 11 rows, so last is 10. Scrolling to row 10
        // reports once; after 10 more items are appended, last becomes 20 and can report again.
        if (end == last && end != lastVisible && !refreshing && !items.isEmpty()) {
            lastVisible = end;
            if (listener != null) {
                listener.onItemSelected(getDefaultItem());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader()) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            position--;
        }
        NewsItem item = items.get(position);
        // A null thumbnail array falls back to the single-image row.
        return item.thumbnails != null && item.thumbnails.length > 1 ? TYPE_IMAGE_ITEM : TYPE_ITEM;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = new NewsHeaderHolder(inflater.inflate(R.layout.item_news_list_header, parent, false));
        } else if (viewType == TYPE_IMAGE_ITEM) {
            holder = new NewsImageItemHolder(inflater.inflate(R.layout.item_news_list_image, parent, false));
        } else {
            holder = new NewsItemHolder(inflater.inflate(R.layout.item_news_list_item, parent, false));
        }
        View itemView = holder.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Height is set once per created holder and recycled holders keep it. This works because
        // each view type always gets the same holder class.
        params.height = holder.getItemHeight();
        itemView.setLayoutParams(params);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (hasHeader()) {
            if (position == 0) {
                // The header holder receives the whole headers list rather than one entry. The raw
                // ItemHolder type lets this compile, which is why the warning is suppressed.
                holder.bind(headers);
                return;
            }
            position--;
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasHeader() ? 1 : 0);
    }
}
