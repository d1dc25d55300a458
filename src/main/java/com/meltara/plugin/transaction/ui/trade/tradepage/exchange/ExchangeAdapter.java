/*
 * Fills a RecyclerView with one row per TradeQuote and keeps a per-row flag array that holders
 * share and animation callbacks clear. updateItems replaces the whole list but redraws fully only
 * when no flag is set and no refresh is running. toggleOrderMode instead sends a payload, so rows
 * take the partial path, where the product id picks the range-text setter. Each bind attaches a
 * click handler that opens the trade screen for whatever quote sits at the holder's position when
 * tapped. debounceSorting clears all flags two seconds after it starts.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.plugin.PluginRouter;
import com.meltara.plugin.transaction.ui.widget.TradeAnimationUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ExchangeAdapter extends RecyclerView.Adapter implements TradeAnimationUtil.AnimationListener {
    public static final ExchangeAdapter.Companion Companion = new ExchangeAdapter.Companion(null);
    /**
     * May be null; toggles then happen without notice.
     */
    private ExchangeAdapter.OrderModeListener listener;
    /**
     * Holds one flag per row and is handed to the holder on every bind. Any true entry holds back
     * full redraws in updateItems.
     */
    private boolean[] selected;
    /**
     * While true, updateItems replaces the data but skips notifyDataSetChanged.
     */
    private boolean refreshing;
    /**
     * Set by debounceSorting and cleared by its delayed task; while it is true, further
     * debounceSorting calls schedule nothing.
     */
    private boolean sortingDebounce;
    /**
     * Sent to every full and partial bind; toggleOrderMode turns 1 into 0 and any other value,
     * such as 0, into 1.
     */
    private int orderMode;
    private final List<TradeQuote> items;
    private final int itemWidth;

    public ExchangeAdapter(int initMode) {
        super();
        orderMode = initMode;
        items = new ArrayList<>();
        itemWidth = DisplayUtil.getScreenWidth();
    }

    /**
     * Lets the click listener read the live list, so a tap uses whatever item sits at the
     * holder's adapter position when it happens.
     */
    public static final List accessItems(ExchangeAdapter adapter) {
        return adapter.items;
    }

    public static final void accessSetSortingDebounce(ExchangeAdapter adapter, boolean sortingDebounce) {
        adapter.sortingDebounce = sortingDebounce;
    }

    public static final void accessResetSelection(ExchangeAdapter adapter) {
        adapter.resetSelection();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TradeRateViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Routes to the typed overload below, which RecyclerView calls for full and payload binds
        // alike.
        onBindViewHolder((TradeRateViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public final void setListener(ExchangeAdapter.OrderModeListener listener) {
        this.listener = listener;
    }

    // Switches between order mode 0 and 1 and redraws the rows
    public final void toggleOrderMode() {
        orderMode = orderMode == 1 ? 0 : 1;
        // The payload lets rows take the partial path in the typed bind instead of a full rebind.
        notifyItemRangeChanged(0, getItemCount(), "increase_order_change");
        ExchangeAdapter.OrderModeListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onOrderModeChanged(orderMode);
        }
    }

    /**
     * newData must not be null, as addAll throws on it. The flag array is rebuilt all false only
     * when the size changes: 5 rows after 5 keep their flags, while 6 after 5 get a new array. An
     * empty list keeps the old array.
     */
    public final void updateItems(List<TradeQuote> newData) {
        items.clear();
        items.addAll(newData);
        if (!newData.isEmpty()) {
            if (selected == null || selected.length != newData.size()) {
                selected = new boolean[newData.size()];
            }
        }
        // The list is replaced either way; only the full redraw is held back.
        if (isNoneSelected() && !refreshing) {
            notifyDataSetChanged();
        }
    }

    /**
     * The holder gets the current flag array, which is null before the first non-empty update, and
     * this adapter as its animation listener.
     */
    public TradeRateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange, parent, false);
        return new TradeRateViewHolder(view, selected, itemWidth, this);
    }

    public void onBindViewHolder(final TradeRateViewHolder holder, final int position, List<? extends Object> payloads) {
        // Out-of-range positions get neither text nor a click handler.
        if (!items.isEmpty() && position < items.size()) {
            if (payloads.isEmpty()) {
                bindItem(holder, position);
            } else {
                // A null or empty product id skips the partial update, but the click handler is
                // still set.
                String symbol = items.get(position).getProductId();
                if (symbol != null && symbol.length() != 0) {
                    // JPY-quoted pairs get their own partial update
                    switch (symbol) {
                        case "SGD/JPY":
                        case "EUR/JPY":
                        case "AUD/JPY":
                        case "GBP/JPY":
                        case "USD/JPY":
                        case "CAD/JPY":
                        case "CHF/JPY":
                            holder.setRangeText(orderMode, items.get(position));
                            break;
                        default:
                            holder.setAltRangeText(orderMode, items.get(position));
                            break;
                    }
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // The position is read at tap time, so a row moved by later updates opens its
                    // current quote; NO_POSITION or an index past a shrunken list ends the tap.
                    int currentPosition = holder.getAdapterPosition();
                    List currentItems = ExchangeAdapter.accessItems(ExchangeAdapter.this);
                    if (currentPosition == RecyclerView.NO_POSITION || currentPosition >= currentItems.size()) {
                        return;
                    }
                    PluginRouter.openExchangeTrade(view.getContext(),
                            ((TradeQuote) currentItems.get(currentPosition)).getProductId(),
                            ((TradeQuote) currentItems.get(currentPosition)).getInstrumentId());
                }
            });
        }
    }

    public void bindItem(TradeRateViewHolder holder, int position) {
        // Passes the current array, since updateItems may have replaced the one given at creation.
        holder.setFlags(selected);
        holder.bind(orderMode, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null or empty array counts as none selected; otherwise one true entry gives false, e.g.
     * [false, true] returns false.
     */
    private final boolean isNoneSelected() {
        if (selected != null && selected.length != 0) {
            for (boolean isSelected : selected) {
                if (isSelected) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Clears every flag of the current array in place, so holders keep sharing it. A null or
     * empty array is left as it is.
     */
    private final void resetSelection() {
        if (selected != null && selected.length != 0) {
            Arrays.fill(selected, false);
        }
    }

    @Override
    public void onFinished(View view, int position, boolean isClick) {
        // Positions outside the current array are ignored.
        boolean[] currentSelected = selected;
        if (currentSelected != null && position < currentSelected.length) {
            // Once the last set flag is cleared, updateItems may redraw fully again.
            currentSelected[position] = false;
        }
    }

    // Blocks re-sorting for two seconds, then clears the selection
    public final void debounceSorting() {
        // Calls made during a pending delay do nothing, so the window is never extended. The
        // Handler uses the calling thread's looper, so this must run on a looper thread such as
        // the main thread.
        if (!sortingDebounce) {
            sortingDebounce = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // After 2000 ms a new debounce is allowed and all row flags are false, which
                    // lets updateItems redraw fully unless refreshing.
                    ExchangeAdapter.accessSetSortingDebounce(ExchangeAdapter.this, false);
                    ExchangeAdapter.accessResetSelection(ExchangeAdapter.this);
                }
            }, 2000L);
        }
    }

    public static abstract interface OrderModeListener {

        public abstract void onOrderModeChanged(int mode);
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
