/*
 * Shows a list of trade quotes in a RecyclerView and keeps their prices current. setItems replaces
 * the rows. updateItems and updateFromCategories copy price fields onto existing quotes with a
 * matching product id, so they never change the row count or order. After a change, the shared
 * checked array is reallocated if it does not match the row count, and notifyDataSetChanged runs
 * only when no row flag is set and loading is false. Flags are cleared one row at a time by
 * onFinished, or all at once two seconds after debounceRefresh. Clicking a row opens a trade
 * detail screen.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.plugin.PluginRouter;
import com.meltara.plugin.transaction.ui.widget.TradeAnimationUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class InformationAdapter extends RecyclerView.Adapter<InformationViewHolder>
        implements TradeAnimationUtil.AnimationListener {

    /**
     * setItems copies entries into this list, so later changes to the caller's list do not show
     * here. getItems exposes this same list.
     */
    private final List<TradeQuote> items;

    public static final Companion factory = new Companion(null);

    /**
     * Set through setLoading. While it is true, data changes still update the rows but never call
     * notifyDataSetChanged.
     */
    private boolean loading;

    /**
     * One flag per row. While any is set, data changes skip notifyDataSetChanged. Each bind hands
     * the current array to the holder.
     */
    private boolean[] checked;

    /**
     * Passed unchanged to every holder's bind call.
     */
    private int mode;

    /**
     * Makes sure only one delayed clear from debounceRefresh is queued at a time.
     */
    private boolean pending;

    /**
     * Holds the screen width, read once at construction and given to each new holder.
     */
    private int theme;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public InformationAdapter(int mode) {
        this.mode = mode;
        items = new ArrayList<>();
        theme = DisplayUtil.getScreenWidth();
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads(holder, position, payloads);
    }

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Replaces all rows. An empty input still clears the rows but leaves checked untouched.
     * Example: going from 5 rows to 3 allocates a new all-false array of length 3, dropping any
     * set flags, while an equal length keeps the old array and its flags.
     */
    public void setItems(List<TradeQuote> list) {
        Intrinsics.checkParameterIsNotNull(list, "newData");
        items.clear();
        items.addAll(list);
        if (!list.isEmpty()) {
            if (checked != null) {
                boolean[] zArr = checked;
                if (zArr == null || zArr.length != this.items.size()) {
                    checked = new boolean[items.size()];
                }
            } else {
                checked = new boolean[items.size()];
            }
        }
        // When a flag is set or loading is true, the new data reaches the screen only on a later
        // bind or a later data call that does notify.
        if (isNoneSelected() && !loading) {
            notifyDataSetChanged();
        }
    }

    /**
     * Merges by product id. For each current row, every entry in newData with the same id
     * overwrites the row's price and status fields, so with duplicate ids the last entry wins.
     * Entries with no matching row are ignored.
     */
    public void updateItems(List<TradeQuote> newData) {
        Intrinsics.checkParameterIsNotNull(newData, "newData");
        try {

            for (TradeQuote data : items) {
                for (TradeQuote newData1 : newData) {
                    if (!Intrinsics.areEqual((Object) data.getProductId(), (Object) newData1.getProductId())) {
                        continue;
                    }

                    data.setOpen(newData1.getOpen());
                    data.setBuy(newData1.getBuy());
                    data.setClose(newData1.getClose());
                    data.setMarketStatus(newData1.getMarketStatus());
                    data.setMid(newData1.getMid());
                    data.setSell(newData1.getSell());
                    data.setHigh(newData1.getHigh());
                    data.setLow(newData1.getLow());
                    data.setRate(newData1.getRate());
                    data.setRange(newData1.getRange());
                    data.setStatus(newData1.getStatus());
                    data.setMidPriceChanged(newData1.getMidPriceChanged());
                }
            }
            // The row count does not change here, so a new array is allocated only when checked is
            // null or was sized for an earlier list.
            if (!((Collection) newData).isEmpty()) {
                if (checked != null) {
                    boolean[] checked1 = checked;
                    if (checked1 == null || checked1.length != items.size()) {
                        checked = new boolean[items.size()];
                    }
                } else {
                    checked = new boolean[items.size()];
                }
            }
            if (isNoneSelected() && !loading) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Does the same merge as updateItems, but searches every category's price list and skips null
     * ones. Does nothing when the input or the current rows are empty.
     */
    public void updateFromCategories(List<TradeInformation> list) {
        Intrinsics.checkParameterIsNotNull(list, "newData");
        if (!list.isEmpty() && (!items.isEmpty())) {
            try {

                for (TradeQuote data : items) {
                    for (TradeInformation information : list) {
                        ArrayList<TradeQuote> priceList = information.getPriceList();
                        if (priceList != null) {
                            for (TradeQuote newData : priceList) {
                                if (!Intrinsics.areEqual((Object) data.getProductId(), (Object) newData.getProductId())) {
                                    continue;
                                }

                                data.setOpen(newData.getOpen());
                                data.setBuy(newData.getBuy());
                                data.setClose(newData.getClose());
                                data.setMarketStatus(newData.getMarketStatus());
                                data.setMid(newData.getMid());
                                data.setSell(newData.getSell());
                                data.setHigh(newData.getHigh());
                                data.setLow(newData.getLow());
                                data.setRate(newData.getRate());
                                data.setRange(newData.getRange());
                                data.setStatus(newData.getStatus());
                                data.setMidPriceChanged(newData.getMidPriceChanged());
                            }
                        }
                    }
                }
                if (!((Collection) list).isEmpty()) {
                    if (checked != null) {
                        boolean[] checked1 = checked;
                        if (checked1 == null || checked1.length != items.size()) {
                            checked = new boolean[items.size()];
                        }
                    } else {
                        checked = new boolean[items.size()];
                    }
                }
                if (isNoneSelected() && !loading) {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * The holder gets checked as it is right now. A later reallocation reaches the holder only
     * through setSelectedFlags in bindHolder.
     */
    public InformationViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "it");
        return new InformationViewHolder(inflate, checked, theme, (TradeAnimationUtil.AnimationListener) this);
    }

    /**
     * Binds the row fully only when payloads is empty; with payloads, only the click listener is
     * set again. Positions past the end are ignored.
     */
    public void bindHolderWithPayloads(InformationViewHolder holder, final int position,
                                       List<?> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        if (!items.isEmpty() && position < items.size()) {
            if (payloads.isEmpty()) {
                bindHolder(holder, position);
            }
            View view = holder.itemView;
            // The listener keeps this bind's position and checks it against the current size
            // again, because the list can shrink before the click.
            view.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public final void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    Intrinsics.checkExpressionValueIsNotNull(view, "it");
                    Context context = view.getContext();
                    if (position >= items.size()) {
                        return;
                    }
                    String productId = items.get(position).getProductId();
                    TradeQuote tradeQuote = items.get(position);
                    PluginRouter.openTradeDetail(context, productId, tradeQuote.getInstrumentId());
                }
            });
        }

    }

    /**
     * Hands the current flag array to the holder before binding, so it sees any reallocation.
     * Unlike the payload path, it does not check position against the size.
     */
    public void bindHolder(InformationViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.setSelectedFlags(checked);
        holder.bind(mode, items.get(position));
    }

    public int getItemCount() {
        return items.size();
    }

    public final List<TradeQuote> getItems() {
        return items;
    }

    /**
     * Returns true when checked is null, empty or all false, and returns false at the first set
     * flag.
     */
    private boolean isNoneSelected() {
        if (checked != null) {
            boolean[] checked1 = checked;
            if (checked1 == null) {
                Intrinsics.throwNpe();
            }
            if (checked1.length != 0) {
                boolean[] checked2 = checked;
                if (checked2 == null) {
                    Intrinsics.throwNpe();
                }
                int length = checked2.length;
                for (int i = 0; i < length; i++) {
                    if (checked2[i]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Clears every flag of the current array in place, so holders keep sharing it. A null or
     * empty array is left alone.
     */
    private void clearSelection() {
        if (checked != null) {
            boolean[] checked1 = checked;
            if (checked1 == null) {
                Intrinsics.throwNpe();
            }
            if (checked1.length != 0) {
                Arrays.fill(checked1, false);
            }
        }
    }

    @Override
    public void onFinished(View view, int position, boolean isAdd) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        boolean[] zArr = checked;
        if (zArr != null && position < zArr.length) {
            zArr[position] = false;
        }
    }

    /**
     * Queues one clear of all flags 2000 ms later on the calling thread's Looper. Calls made while
     * a clear is pending are dropped, not restarted. Clearing does not notify by itself.
     */
    public final void debounceRefresh() {
        if (!pending) {
            pending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    pending = false;
                    clearSelection();
                }
            }, 2000L);
        }
    }
}
