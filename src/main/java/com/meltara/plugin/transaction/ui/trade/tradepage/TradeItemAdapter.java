/*
 * Supplies recycler rows for TradeQuoteItem: each holder is a TradeQuoteViewHolder over an
 * inflated trade_item_layout, and the view-type argument is ignored, so all rows share that
 * layout.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meldenix.gold.common.ui.BaseRecyclerAdapter;
import com.meldenix.gold.common.ui.BaseViewHolder;

public final class TradeItemAdapter extends BaseRecyclerAdapter<TradeQuoteItem> {
    public TradeItemAdapter(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public BaseViewHolder<TradeQuoteItem> createItemViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        BaseViewHolder holder = new TradeQuoteViewHolder(getInflater().inflate(R.layout.trade_item_layout, viewGroup, false));
        return holder;
    }
}
