/*
 * Callbacks through which a currency row reports taps, passing the row's holder and the item bound
 * to it.
 */
package com.talvivex.android.libtc.list.currency.add;

import android.support.v7.widget.RecyclerView;

public interface CurrencyItemListener {
    /**
     * RecyclerView 中 选择币种
     */
    void onItemClick(RecyclerView.ViewHolder holder, CurrencyItem item);

    /**
     * 勾选
     */
    void onItemChecked(RecyclerView.ViewHolder holder, CurrencyItem item);
}
