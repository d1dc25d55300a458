/*
 * Callback for a row toggle, passed from holder to adapter to screen.
 */
package com.talvivex.android.libtc.list.currency.fav;

import android.support.v7.widget.RecyclerView;

public interface SelectionListener {
    void onItemToggled(RecyclerView.ViewHolder vh);
}
