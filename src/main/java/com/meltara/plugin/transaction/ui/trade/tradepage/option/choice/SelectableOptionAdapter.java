/*
 * Backs a multi-select product list whose clicks are gated. Each accepted click toggles the row's
 * choose flag, updates selectedItems by productId and calls the listener. It then ignores further
 * clicks until toggleSelectedItem or enableClicks is called. Rows come from setItems, and each
 * bind recomputes a row's check state from selectedItems. The selection can be replaced by
 * setSelectedItems or built from quote and market lists by setQuotesAndMarkets, and both redraw
 * the whole list. The index of the last accepted click is kept in position so toggleSelectedItem
 * can reapply that row's state.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.choice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.data.model.OptionalItem;
import com.meltara.plugin.transaction.data.model.ProductInfo;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectableOptionAdapter extends RecyclerView.Adapter {
    /**
     * Called once per accepted click, after selectedItems and the row's flag have changed.
     */
    private OnSelectionChangeListener listener;
    /**
     * Index of the last accepted click, read by toggleSelectedItem; it starts at 0, so a call
     * before any click works on the first row.
     */
    private int position;
    /**
     * Selection matched by productId; select skips ids that are already present.
     */
    private final List<ProductInfo> selectedItems = new ArrayList();
    /**
     * Rows shown by the RecyclerView, replaced as a whole by setItems.
     */
    private List<ProductInfo> items = new ArrayList();
    // Blocks further clicks until the pending selection change has been handled.
    private boolean clickEnabled = true;

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    public void bindHolder(ChoiceViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.getNameZh().setText(this.items.get(position).getChineseName());
        holder.getNameEn().setText(this.items.get(position).getProductId());
        // The choose flag follows whether this row's id is found in selectedItems.
        boolean chosen = false;
        Iterator<ProductInfo> it = this.selectedItems.iterator();
        while (it.hasNext()) {
            // Intrinsics.areEqual treats two null ids as equal, so a row without an id counts as
            // chosen when a selected entry also lacks one.
            if (Intrinsics.areEqual((Object) it.next().getProductId(), (Object) this.items.get(position).getProductId())) {
                chosen = true;
            }
        }
        this.items.get(position).setChoose(chosen);
        holder.getCheckIcon().setSelected(this.items.get(position).isChoose());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // While disabled, a click is still tracked for analytics but changes nothing.
                if (SelectableOptionAdapter.this.clickEnabled) {
                    SelectableOptionAdapter.this.clickEnabled = false;
                    // The flag read here was set at bind time from selectedItems, so the click
                    // direction matches the current selection.
                    if (SelectableOptionAdapter.this.items.get(position).isChoose()) {
                        SelectableOptionAdapter.this.deselect(position);
                        SelectableOptionAdapter.this.items.get(position).setChoose(false);
                    } else {
                        SelectableOptionAdapter.this.select(position);
                        SelectableOptionAdapter.this.items.get(position).setChoose(true);
                    }
                    // The listener runs after selectedItems and the flag are updated, so it sees
                    // the new state.
                    OnSelectionChangeListener onSelectionChangeListener = SelectableOptionAdapter.this.listener;
                    if (onSelectionChangeListener != null) {
                        onSelectionChangeListener.onSelectionChanged();
                    }
                    // position is assigned only after the listener returns, so a
                    // toggleSelectedItem call made from inside the listener still uses the
                    // previously clicked index.
                    SelectableOptionAdapter.this.position = position;
                    // The rebind recomputes the flag from selectedItems, which select or deselect
                    // have already changed to match.
                    SelectableOptionAdapter.this.notifyItemChanged(position);
                }
            }
        });
    }

    public ChoiceViewHolder createHolder(ViewGroup parent, int i) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_choice, parent, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "it");
        return new ChoiceViewHolder(view);
    }

    /**
     * Returns the live list, so changes made by callers alter the adapter's selection directly.
     */
    public final List<ProductInfo> getSelectedItems() {
        return this.selectedItems;
    }

    public final void setSelectedItems(List<ProductInfo> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        try {
            this.selectedItems.clear();
            this.selectedItems.addAll(data);
            // The on-screen state does not rely on these flags, because notifyDataSetChanged
            // rebinds every row and bindHolder recomputes each flag from selectedItems.
            for (ProductInfo productInfo : this.selectedItems) {
                for (ProductInfo productInfo2 : data) {
                    productInfo2.setChoose(Intrinsics.areEqual((Object) productInfo.getProductId(), (Object) productInfo2.getProductId()));
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            // A failure after clear leaves the selection partly or wholly empty, since the old
            // contents were already removed.
            ExceptionUtil.handleException(e);
        }
    }

    // Re-applies the selection state of the last clicked item and re-enables clicks.
    public final void toggleSelectedItem() {
        try {
            // A true flag calls select again, which does nothing if the click already added the
            // id; a false flag removes the id. An empty items list throws
            // IndexOutOfBoundsException, which is caught, and the finally block re-enables clicks
            // in every case.
            if (this.items.get(this.position).isChoose()) {
                select(this.position);
            } else {
                deselect(this.position);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        } finally {
            this.clickEnabled = true;
        }
    }

    /**
     * Re-enables clicks without touching selectedItems or any row flag.
     */
    public final void enableClicks() {
        this.clickEnabled = true;
    }

    /**
     * Entries without a productId are skipped, but any other missing field makes throwNpe throw;
     * the catch then leaves the selection as it was, because it is replaced only after both loops
     * complete.
     */
    public final void setQuotesAndMarkets(List<OptionalItem> quoteList, List<OptionalItem> marketList) {
        Intrinsics.checkParameterIsNotNull(quoteList, "quoteList");
        Intrinsics.checkParameterIsNotNull(marketList, "marketList");
        try {
            ArrayList<ProductInfo> arrayList = new ArrayList<>();
            Iterator<OptionalItem> it = quoteList.iterator();
            while (it.hasNext()) {
                // Quote entries come first, then market entries; an id present in both lists gives
                // two entries in the selection.
                OptionalItem next = it.next();
                if (next.getProductId() != null) {
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.setChoose(true);
                    String productId = next.getProductId();
                    if (productId == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo.setProductId(productId);
                    TradeQuote tradeQuote = next.getTradeQuote();
                    String productType = tradeQuote != null ? tradeQuote.getProductType() : null;
                    if (productType == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo.setProductType(productType);
                    String instrumentId = next.getInstrumentId();
                    if (instrumentId == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo.setInstrumentId(instrumentId);
                    TradeQuote tradeQuote2 = next.getTradeQuote();
                    String productName = tradeQuote2 != null ? tradeQuote2.getProductName() : null;
                    if (productName == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo.setChineseName(productName);
                    arrayList.add(productInfo);
                }
            }
            Iterator<OptionalItem> it2 = marketList.iterator();
            while (it2.hasNext()) {
                OptionalItem next2 = it2.next();
                if (next2.getProductId() != null) {
                    ProductInfo productInfo2 = new ProductInfo();
                    productInfo2.setChoose(true);
                    String productId2 = next2.getProductId();
                    if (productId2 == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo2.setProductId(productId2);
                    TradeQuote tradeQuote3 = next2.getTradeQuote();
                    String productType2 = tradeQuote3 != null ? tradeQuote3.getProductType() : null;
                    if (productType2 == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo2.setProductType(productType2);
                    String instrumentId2 = next2.getInstrumentId();
                    if (instrumentId2 == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo2.setInstrumentId(instrumentId2);
                    TradeQuote tradeQuote4 = next2.getTradeQuote();
                    String productName2 = tradeQuote4 != null ? tradeQuote4.getProductName() : null;
                    if (productName2 == null) {
                        Intrinsics.throwNpe();
                    }
                    productInfo2.setChineseName(productName2);
                    arrayList.add(productInfo2);
                }
            }
            // The new selection is a set of fresh objects, not the ones in items, so rows match it
            // only by productId.
            this.selectedItems.clear();
            this.selectedItems.addAll(arrayList);
            for (ProductInfo productInfo3 : this.selectedItems) {
                for (ProductInfo productInfo4 : arrayList) {
                    productInfo4.setChoose(Intrinsics.areEqual((Object) productInfo3.getProductId(), (Object) productInfo4.getProductId()));
                }
            }
            // Redraws every row so bindHolder shows the new selection.
            notifyDataSetChanged();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    public final void setListener(OnSelectionChangeListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * The new objects keep their choose flags until bound. bindHolder then sets each flag from
     * whether the id is found in selectedItems.
     */
    public final void setItems(List<ProductInfo> newData) {
        Intrinsics.checkParameterIsNotNull(newData, "newData");
        this.items.clear();
        this.items.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only rows from items are counted; selectedItems may hold ids that have no matching row.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChoiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * With selectedItems holding ids A and B, selecting a row with id B returns without change,
     * while a row with id C is added as the row object itself.
     */
    private final void select(int position) {
        Iterator<ProductInfo> it = this.selectedItems.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual((Object) this.items.get(position).getProductId(), (Object) it.next().getProductId())) {
                return;
            }
        }
        this.selectedItems.add(this.items.get(position));
    }

    /**
     * The break straight after remove is required, because continuing the for-each loop over the
     * modified list would throw ConcurrentModificationException.
     */
    private final void deselect(int position) {
        for (ProductInfo searchInfo : this.selectedItems) {
            if (Intrinsics.areEqual((Object) this.items.get(position).getProductId(), (Object) searchInfo.getProductId())) {
                this.selectedItems.remove(searchInfo);
                break;
            }
        }
    }
}
