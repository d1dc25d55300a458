/*
 * RecyclerView adapter that always shows four rows of metal quotes, binding each row through
 * GoldViewHolder with the current order type and a shared array of per-row flags. setItems
 * replaces the quote list and resizes the flags when needed. toggleOrderType flips the order type
 * and rebinds the rows with a payload, so only their range text changes. Holders report finished
 * animations back through onFinished, which clears that row's flag.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.plugin.PluginRouter;
import com.meltara.plugin.transaction.ui.widget.TradeAnimationUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public final class MetalAdapter extends RecyclerView.Adapter<GoldViewHolder> implements
        TradeAnimationUtil.AnimationListener {
    /**
     * One flag per item, handed to the holder on every bind; onFinished clears a position's flag.
     */
    private boolean[] checkedFlags;
    private final List<TradeQuote> items;
    private OnOrderChangeListener listener;
    /**
     * Order type passed to every bind, set first from the constructor; 0 and 1 are the two values
     * toggleOrderType switches between.
     */
    private int orderType;
    /**
     * Set from the screen width in the constructor and handed to each holder when it is created;
     * nothing here changes it afterwards.
     */
    private int themeColor;

    public static final Companion Companion = new Companion(null);

    public MetalAdapter(int i) {
        this.orderType = i;
        this.items = new ArrayList();
        this.themeColor = DisplayUtil.getScreenWidth();
    }

    @Override
    public GoldViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies layout parameters.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_metal, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "it");
        // setItems may reallocate this array later; onBindViewHolder hands the holder the current
        // one before each bind.
        return new GoldViewHolder(inflate, this.checkedFlags, this.themeColor, this);
    }

    @Override
    public void onBindViewHolder(GoldViewHolder goldViewHolder, final int i) {
        Intrinsics.checkParameterIsNotNull(goldViewHolder, "holder");
        // Passes the current flag array first, since setItems may have replaced it after this
        // holder was created.
        goldViewHolder.setSelectedFlags(this.checkedFlags);
        goldViewHolder.bind(this.orderType, (TradeQuote) this.items.get(i));
        // A new listener is set on every bind and replaces the earlier one, so a click uses the
        // position from the latest bind.
        goldViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                Intrinsics.checkExpressionValueIsNotNull((Object) view, "it");
                // items can shrink through setItems after this bind, so a stale position is
                // ignored instead of failing in get(i).
                if (i >= items.size()) {
                    return;
                }
                PluginRouter.openMetalDetail(view.getContext(), ((TradeQuote) items.get(i)).getProductId(),
                        ((TradeQuote) items.get(i)).getProductName());
            }
        });
    }

    @Override
    public void onBindViewHolder(GoldViewHolder goldViewHolder, int i, List<Object> list) {
        Intrinsics.checkParameterIsNotNull(goldViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(list, "payloads");
        // Guards against the fixed count of four exceeding the data: for example, with two quotes,
        // positions 2 and 3 return here unbound.
        if (this.items.isEmpty() || i >= this.items.size()) {
            return;
        }
        // An empty payload list means a full rebind; any payload, such as the one from
        // toggleOrderType, only refreshes the range text for the current order type.
        if (list.isEmpty()) {
            onBindViewHolder(goldViewHolder, i);
        } else {
            goldViewHolder.bindRangeText(this.orderType, (TradeQuote) this.items.get(i));
        }
    }

    // Always four metal rows; positions without data are skipped when binding.
    @Override
    public int getItemCount() {
        return 4;
    }

    public final void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        Intrinsics.checkParameterIsNotNull(onOrderChangeListener, "listener");
        this.listener = onOrderChangeListener;
    }

    /**
     * Flips 0 to 1 and 1 to 0; any other value becomes 1.
     */
    public final void toggleOrderType() {
        int i;
        switch (this.orderType) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 0;
                break;
            default:
                i = 1;
                break;
        }
        this.orderType = i;
        // The payload sends all four rows through the partial bind instead of a full rebind.
        notifyItemRangeChanged(0, getItemCount(), "increase_order_change");
        // The listener hears the new value only after the rows were notified; with no listener
        // set, nothing more happens.
        OnOrderChangeListener onOrderChangeListener = this.listener;
        if (onOrderChangeListener != null) {
            onOrderChangeListener.onOrderChanged(this.orderType);
        }
    }

    public final void setItems(List<TradeQuote> list) {
        Intrinsics.checkParameterIsNotNull(list, "newData");
        this.items.clear();
        this.items.addAll(list);
        // An empty list keeps the old flags. A new all-false array is made only when none exists
        // or the size differs, so a list of the same size keeps the current flags.
        if (!list.isEmpty()) {
            if (this.checkedFlags == null) {
                this.checkedFlags = new boolean[list.size()];
            } else {
                boolean[] zArr = this.checkedFlags;
                if (zArr == null || zArr.length != list.size()) {
                    this.checkedFlags = new boolean[list.size()];
                }
            }
        }
        // While any row's flag is still set, the data is replaced without a notification, and
        // visible rows keep their previous binding until a later notification.
        if (isNoneChecked()) {
            notifyDataSetChanged();
        }
    }

    /**
     * True when the array is null, empty or all false; the loop returns false at the first set
     * flag.
     */
    private final boolean isNoneChecked() {
        boolean z;
        if (this.checkedFlags != null) {
            boolean[] zArr = this.checkedFlags;
            if (zArr == null) {
                Intrinsics.throwNpe();
            }
            if (!(zArr.length == 0)) {
                boolean[] zArr2 = this.checkedFlags;
                if (zArr2 == null) {
                    Intrinsics.throwNpe();
                }
                int length = zArr2.length;
                for (int i = 0; i < length; i++) {
                    if (zArr2[i]) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (!z) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    @Override
    public void onFinished(View view, int i, boolean z) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (this.checkedFlags != null) {
            this.checkedFlags[i] = false;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Receives the new order type after toggleOrderType has notified the rows.
     */
    public interface OnOrderChangeListener {
        void onOrderChanged(int i);
    }
}
