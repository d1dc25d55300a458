/*
 * Backs a draggable, checkable list of currency codes. Each row's holder reports taps to the
 * adapter. The adapter flips that item's checked flag, keeps a separate list of checked items and
 * passes the tap on to an outer listener. The outer screen calls hasSelection to decide whether to
 * offer deletion, and deleteSelected to drop every checked item at once. The items list and
 * dragController are inherited from the base adapter.
 */
package com.talvivex.android.libtc.list.currency.fav;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.list.adapter.BaseListAdapter;
import com.talvivex.android.libtc.list.adapter.DragController;

import java.util.ArrayList;
import java.util.List;

class CurrencyFavAdapter extends BaseListAdapter implements SelectionListener {
    /**
     * Checked items in the order they were checked; deleteSelected removes them from items by
     * equality.
     */
    private List<CurrencyFavItem> selected;
    private SelectionListener listener;

    public CurrencyFavAdapter(DragController dragController) {
        super(dragController);
        this.selected = new ArrayList<CurrencyFavItem>();
    }

    private void addSelected(CurrencyFavItem item) {
        selected.add(item);
    }

    private void removeSelected(CurrencyFavItem item) {
        selected.remove(item);
    }

    /**
     * Each holder gets this adapter as its listener, so a tap reaches onItemToggled here before it
     * reaches the outer listener.
     */
    public CurrencyFavViewHolder createHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.item_currency_fav, parent, false);
        CurrencyFavViewHolder holder = new CurrencyFavViewHolder(rootView, dragController);
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onItemToggled(RecyclerView.ViewHolder vh) {
        if (vh != null) {
            // The item is looked up by the holder's current position, so after a drag the tap
            // toggles the item now shown in that row.
            int position = vh.getAdapterPosition();
            CurrencyFavItem item = (CurrencyFavItem) items.get(position);

            // The flag is flipped first so the choice below follows the new state; for example, an
            // unchecked row becomes checked and is appended to selected.
            item.checked = !item.checked;

            if (item.checked) {
                addSelected(item);
            } else {
                removeSelected(item);
            }

            // Rebinds the row so its checkbox shows the new flag.
            notifyItemChanged(position);

            if (listener != null) {
                listener.onItemToggled(vh);
            }
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void bindHolder(CurrencyFavViewHolder holder, int position) {
        // A position past the end binds nothing and leaves the holder showing its previous
        // contents.
        if (items != null && position < items.size()) {
            CurrencyFavItem item = (CurrencyFavItem) items.get(position);
            holder.bind(item);
        }
    }

    public boolean hasSelection() {
        return selected.size() > 0;
    }

    public void deleteSelected() {
        // Clearing afterwards stops selected from holding items that are no longer listed, so
        // hasSelection becomes false.
        items.removeAll(selected);
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CurrencyFavViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
