/*
 * Shows TradeQuote rows in a RecyclerView, each bound by a ForexViewHolder that gets the current
 * sort type, its quote and a shared per-row flag array. updateItems replaces the list, keeps the
 * flag array only if its length still matches, and redraws everything only when no flag is set.
 * toggleOrder flips the sort type and rebinds every row with a payload so holders update just
 * their range text. It then reports the new type to the listener. A row click opens the trade
 * detail for the clicked quote.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

import android.content.Context;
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
import java.util.Collection;
import java.util.List;

/**
 * orderType 0 or 1 chooses which range text each row shows. expandedFlags holds one flag per row
 * and each bind hands the current array to its holder.
 */
public final class ForexAdapter extends RecyclerView.Adapter implements TradeAnimationUtil.AnimationListener {
      private  int orderType;
      private  boolean[] expandedFlags;
      private ForexAdapter.OrderChangeListener orderChangeListener;
      /**
       * Replaced in place by updateItems, so the click handlers created in bindItem read the
       * latest list.
       */
      private final List<TradeQuote> items ;
      /**
       * Holds DisplayUtil's screen width and is passed unchanged to each new holder.
       */
      private int defaultColor;

      public ForexAdapter(int orderType) {
          this.orderType = orderType;
          items = new ArrayList<>();
          defaultColor = DisplayUtil.getScreenWidth();
      }


      public int getItemCount() {
          return 8;
      }

      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          bindItem((ForexViewHolder) holder, position);
      }

      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
          bindItemWithPayloads((ForexViewHolder) holder, position, payloads);
      }

      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          return createItemHolder(parent, viewType);
      }

      public final void setOnOrderChangeListener(ForexAdapter.OrderChangeListener listener) {
          Intrinsics.checkParameterIsNotNull(listener, "listener");
          this.orderChangeListener = listener;
      }

      /**
       * Type 1 becomes 0 and any other value becomes 1, so an unexpected type such as 5 turns into
       * 1.
       */
      public final void toggleOrder() {
          int newOrder = 0;
          switch(orderType) {
              case 1:
                  newOrder = 0;
                  break;
              default:
                  newOrder = 1;
          }

          orderType = newOrder;
          // The payload makes bindItemWithPayloads refresh only the range text instead of
          // rebinding each whole row.
          notifyItemRangeChanged(0, getItemCount(), "increase_order_change");
          ForexAdapter.OrderChangeListener listener = orderChangeListener;
          if (orderChangeListener != null) {
              listener.onOrderChanged(orderType);
          }

      }

      /**
       * Example: with a flag array of length 5, a new list of 5 keeps the array and its flags,
       * while a list of 6 gets a new all-false array of 6. An empty list leaves the array as it
       * was, possibly null.
       */
      public final void updateItems(List<TradeQuote> newData) {
          Intrinsics.checkParameterIsNotNull(newData, "newData");
          items.clear();
          items.addAll(newData);
          if (!((Collection)newData).isEmpty()) {
              if (this.expandedFlags != null) {
                  boolean[] flags = this.expandedFlags;
                  if (expandedFlags == null || flags.length != newData.size()) {
                      this.expandedFlags = new boolean[newData.size()];
                  }
              } else {
                  this.expandedFlags = new boolean[newData.size()];
              }


          }

          // A full refresh is skipped while any row's flag is true. Those rows wait until
          // onFinished clears their flags, and only a later updateItems call triggers the refresh.
          if (allCleared()) {
              notifyDataSetChanged();
          }
      }

    public ForexViewHolder createItemHolder(ViewGroup parent, int opType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forex, parent, false);
        ForexViewHolder.Companion holderConfig = ForexViewHolder.Companion;
        Intrinsics.checkExpressionValueIsNotNull((Object)view, "it");
        // updateItems may later reallocate the array given here; bindItem hands the holder the
        // current one before each bind.
        return new ForexViewHolder(view, expandedFlags, defaultColor, (TradeAnimationUtil.AnimationListener) this);
    }

    public void bindItemWithPayloads(ForexViewHolder holder, final int position, List<? extends Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        // Positions past the current list are ignored, as are all positions when the list is
        // empty.
        if (!items.isEmpty() && position < items.size()) {
            if (payloads.isEmpty()) {
                bindItem(holder, position);
            } else {
                holder.bindRangeText(orderType, items.get(position));
            }
        }

    }

    /**
     * The click handler reads items at the holder's current adapter position when the click
     * happens, not when the row is bound.
     */
    public void bindItem(final ForexViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Hands the holder the current flag array, since updateItems may have replaced the one it
        // got at creation.
        holder.setSelectedFlags(expandedFlags);
        holder.bind(orderType, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // NO_POSITION, or a position beyond the list, means the row was removed or the
                // list shrank since binding, so the click does nothing.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION || current >= items.size()) {
                    return;
                }
                Context pluginContext = it.getContext(); PluginRouter.openTradeDetail(pluginContext, items.get(current).getProductId(), items.get(current).getInstrumentId());

            }
        });

    }

    /**
     * Returns true when the flag array is null, empty or holds only false values. Example: [false,
     * true] gives false, and [] gives true.
     */
    private final boolean allCleared() {
        boolean result;
        label25: {
            if (expandedFlags != null) {
                boolean[] flags = expandedFlags;
                if (expandedFlags == null) {
                    Intrinsics.throwNpe();
                }

                if ((flags.length == 0 ? true : false) == false) {
                    boolean[] flagsToCheck = expandedFlags;
                    if (expandedFlags == null) {
                        Intrinsics.throwNpe();
                    }

                    int length = flagsToCheck.length;

                    for(int i = 0; i < length; ++i) {
                        boolean it = flagsToCheck[i];
                        if (it) {
                            result = false;
                            break label25;
                        }
                    }

                    result = true;
                    break label25;
                }
            }

            result = true;
        }

        return result;
    }

    /**
     * Clears the row's flag when its animation ends. Positions outside the flag array are ignored.
     */
    public void onFinished(View view, int position, boolean expand) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (expandedFlags != null && position >= 0 && position < expandedFlags.length) {
            expandedFlags[position] = false;
        }

    }

    public static final Companion factory = new Companion(null);
    public final static class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
    /**
     * Called by toggleOrder with the new type, after the rows have been told to refresh.
     */
    public interface OrderChangeListener {
        void onOrderChanged(int orderType);
    }
}
