/*
 * Adapter for the currency list. It inflates rows and binds each CurrencyItem together with the
 * current search text. It also acts as listener for every row, relaying row taps and check toggles
 * to the listener set on it.
 */
package com.talvivex.android.libtc.list.currency.add;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.list.adapter.BaseListAdapter;
import com.talvivex.android.libtc.list.adapter.DragController;

class CurrencyAdapter extends BaseListAdapter implements CurrencyItemListener {
    private CurrencyItemListener listener;
    /**
     * Search text handed to each holder when it binds, so matches can be highlighted.
     */
    private String filter;

    public void setListener(CurrencyItemListener listener) {
        this.listener = listener;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public CurrencyAdapter(DragController dragController) {
        super(dragController);
    }


    public CurrencyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency_add, parent, false);
        CurrencyViewHolder holder = new CurrencyViewHolder(v, dragController);
        holder.setListener(this);
        return holder;
    }


    public void bindItemViewHolder(CurrencyViewHolder holder, int position) {
        holder.setFilter(filter);
        // The raw base class yields items as plain objects, hence the cast.
        holder.bind((CurrencyItem) items.get(position));
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, CurrencyItem item) {
        // Taps on a row with no bound item are dropped.
        if (item != null && listener != null) {
            listener.onItemClick(holder, item);
        }
    }

    @Override
    public void onItemChecked(RecyclerView.ViewHolder holder, CurrencyItem item) {
        // The flag is flipped before the listener is told, so the listener sees the new state.
        // Redrawing the row updates its plus or minus icon.
        item.selected = !item.selected;
        notifyItemChanged(holder.getAdapterPosition());
        if (listener != null) {
            listener.onItemChecked(holder, item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CurrencyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
