/*
 * Backs a searchable multi-select product list. setAllItems loads the full list, and
 * filter(keyword) copies the matching entries into filteredItems, which is what the RecyclerView
 * shows. updateSelection then marks each shown entry whose productId appears in selectedItems.
 * Clicking a row flips its choose flag, adds it to or removes it from selectedItems by productId,
 * redraws the row and calls the listener. Because matching is by productId and not by object,
 * selectedItems may hold objects built elsewhere, such as by setQuotesAndMarkets. Nothing is shown
 * until filter runs, since setAllItems neither fills filteredItems nor notifies.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.choice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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

public final class FilterableOptionAdapter extends RecyclerView.Adapter {
    /**
     * Source list for filter, which only reads it; it is replaced only by setAllItems.
     */
    private final List<ProductInfo> allItems = new ArrayList();
    /**
     * Holds the same ProductInfo objects as allItems, so choose flags set on shown rows are also
     * visible through allItems.
     */
    private List<ProductInfo> filteredItems = new ArrayList();
    /**
     * Selection matched by productId; select adds an entry only when its id is not already
     * present.
     */
    private final List<ProductInfo> selectedItems = new ArrayList();
    private OnSelectionChangeListener listener;

    /**
     * Called after every row click, once selectedItems and the row's flag have been updated.
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    public void bindHolder(final ChoiceViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.getNameZh().setText(this.filteredItems.get(position).getChineseName());
        holder.getNameEn().setText(this.filteredItems.get(position).getProductId());
        // This loop only ever sets flags to true; clearing stale flags depends on updateSelection
        // having run in filter before the rows are bound.
        for (ProductInfo productInfo : this.selectedItems) {
            if (Intrinsics.areEqual((Object) productInfo.getProductId(), (Object) this.filteredItems.get(position).getProductId())) {
                this.filteredItems.get(position).setChoose(true);
            }
        }
        holder.getCheckIcon().setSelected(this.filteredItems.get(position).isChoose());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                OnSelectionChangeListener onSelectionChangeListener;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The current flag decides the direction: a chosen row is cleared and removed from
                // selectedItems, an unchosen one is set and added.
                if (((ProductInfo) FilterableOptionAdapter.this.filteredItems.get(position)).isChoose()) {
                    ((ProductInfo) FilterableOptionAdapter.this.filteredItems.get(position)).setChoose(false);
                    holder.getCheckIcon().setSelected(false);
                    FilterableOptionAdapter.this.deselect(position);
                } else {
                    ((ProductInfo) FilterableOptionAdapter.this.filteredItems.get(position)).setChoose(true);
                    holder.getCheckIcon().setSelected(true);
                    FilterableOptionAdapter.this.select(position);
                }
                // Rebinding the row makes bindHolder reapply the flag from selectedItems, so the
                // row stays consistent with the list that select or deselect just changed.
                FilterableOptionAdapter.this.notifyItemChanged(position);
                onSelectionChangeListener = FilterableOptionAdapter.this.listener;
                if (onSelectionChangeListener != null) {
                    onSelectionChangeListener.onSelectionChanged();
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

    public final void setListener(OnSelectionChangeListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * Returns the live list, so callers that change it change the adapter's selection directly.
     */
    public final List<ProductInfo> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Neither notifies nor updates choose flags; shown rows pick up the new selection on the next
     * filter call.
     */
    public final void setSelectedItems(List<ProductInfo> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.selectedItems.clear();
        this.selectedItems.addAll(data);
    }

    public final void setQuotesAndMarkets(List<OptionalItem> quoteList, List<OptionalItem> marketList) {
        Intrinsics.checkParameterIsNotNull(quoteList, "quoteList");
        Intrinsics.checkParameterIsNotNull(marketList, "marketList");
        // A null id, type, instrument id or name makes throwNpe throw, and the catch hands it to
        // handleException; since selectedItems is replaced only after both loops finish, a failure
        // leaves the previous selection as it was.
        try {
            ArrayList<ProductInfo> arrayList = new ArrayList<>();
            // Quote entries come first, then market entries; an id present in both lists gives two
            // entries in the selection.
            for (OptionalItem optionalItem : quoteList) {
                ProductInfo productInfo = new ProductInfo();
                // Each built entry starts chosen, because every item from these lists counts as
                // selected.
                productInfo.setChoose(true);
                String productId = optionalItem.getProductId();
                if (productId == null) {
                    Intrinsics.throwNpe();
                }
                productInfo.setProductId(productId);
                TradeQuote tradeQuote = optionalItem.getTradeQuote();
                String productType = tradeQuote != null ? tradeQuote.getProductType() : null;
                if (productType == null) {
                    Intrinsics.throwNpe();
                }
                productInfo.setProductType(productType);
                String instrumentId = optionalItem.getInstrumentId();
                if (instrumentId == null) {
                    Intrinsics.throwNpe();
                }
                productInfo.setInstrumentId(instrumentId);
                TradeQuote tradeQuote2 = optionalItem.getTradeQuote();
                String productName = tradeQuote2 != null ? tradeQuote2.getProductName() : null;
                if (productName == null) {
                    Intrinsics.throwNpe();
                }
                productInfo.setChineseName(productName);
                arrayList.add(productInfo);
            }
            Iterator<OptionalItem> it = marketList.iterator();
            while (it.hasNext()) {
                OptionalItem next = it.next();
                ProductInfo productInfo2 = new ProductInfo();
                productInfo2.setChoose(true);
                String productId2 = next.getProductId();
                if (productId2 == null) {
                    Intrinsics.throwNpe();
                }
                productInfo2.setProductId(productId2);
                TradeQuote tradeQuote3 = next.getTradeQuote();
                String productType2 = tradeQuote3 != null ? tradeQuote3.getProductType() : null;
                if (productType2 == null) {
                    Intrinsics.throwNpe();
                }
                productInfo2.setProductType(productType2);
                String instrumentId2 = next.getInstrumentId();
                if (instrumentId2 == null) {
                    Intrinsics.throwNpe();
                }
                productInfo2.setInstrumentId(instrumentId2);
                TradeQuote tradeQuote4 = next.getTradeQuote();
                String productName2 = tradeQuote4 != null ? tradeQuote4.getProductName() : null;
                if (productName2 == null) {
                    Intrinsics.throwNpe();
                }
                productInfo2.setChineseName(productName2);
                arrayList.add(productInfo2);
            }
            this.selectedItems.clear();
            this.selectedItems.addAll(arrayList);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Does not touch filteredItems or notify; call filter to show the new data.
     */
    public final void setAllItems(List<ProductInfo> newData) {
        Intrinsics.checkParameterIsNotNull(newData, "newData");
        this.allItems.clear();
        this.allItems.addAll(newData);
    }

    /**
     * Case-sensitive substring match on the Chinese name first, then on the product id. With
     * keyword "AB", an item whose id is "AB12" is kept, but one with id "ab12" is not. An empty
     * keyword matches every item.
     */
    public final void filter(String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "keyword");
        this.filteredItems.clear();
        for (ProductInfo productInfo : this.allItems) {
            String obj = productInfo.getChineseName().toString();
            if (!StringsKt.contains((CharSequence) obj, (CharSequence) keyword, false)) {
                String obj2 = productInfo.getProductId().toString();
                if (StringsKt.contains((CharSequence) obj2, (CharSequence) keyword, false)) {
                    this.filteredItems.add(productInfo);
                }
            } else {
                this.filteredItems.add(productInfo);
            }
        }
        // Flags are recomputed before notifying so that the rebound rows show the selection for
        // the new filtered set.
        updateSelection();
        notifyDataSetChanged();
    }

    private final void updateSelection() {
        // Clearing all flags first stops rows that were deselected earlier from keeping a true
        // flag.
        for (ProductInfo productInfo2 : this.filteredItems) {
            productInfo2.setChoose(false);
        }
        for (ProductInfo productInfo : this.selectedItems) {
            // Compares ids so that selection entries from setQuotesAndMarkets, which are separate
            // objects, still mark the matching shown rows.
            for (ProductInfo productInfo2 : this.filteredItems) {
                if (Intrinsics.areEqual((Object) productInfo.getProductId(), (Object) productInfo2.getProductId())) {
                    productInfo2.setChoose(true);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.filteredItems.size();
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
     * while a row with id C is added as the shown object itself.
     */
    private final void select(int position) {
        Iterator<ProductInfo> it = this.selectedItems.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual((Object) this.filteredItems.get(position).getProductId(), (Object) it.next().getProductId())) {
                return;
            }
        }
        this.selectedItems.add(this.filteredItems.get(position));
    }

    /**
     * The break straight after remove is required, because continuing the for-each loop over the
     * modified list would throw ConcurrentModificationException.
     */
    private final void deselect(int position) {
        for (ProductInfo searchInfo : this.selectedItems) {
            if (Intrinsics.areEqual((Object) this.filteredItems.get(position).getProductId(), (Object) searchInfo.getProductId())) {
                this.selectedItems.remove(searchInfo);
                break;
            }
        }
    }
}
