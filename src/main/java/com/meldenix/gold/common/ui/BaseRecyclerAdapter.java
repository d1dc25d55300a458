/*
 * Base RecyclerView adapter that owns a mutable item list and a LayoutInflater made from the given
 * context. RecyclerView's onCreateViewHolder and onBindViewHolder route to the overridable
 * createHolder and bindItem. createHolder defers to the abstract createItemViewHolder. bindItem
 * binds the item at a position and installs a click handler. replaceItems and appendItems change
 * the list and send the matching change notifications.
 */
package com.meldenix.gold.common.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 通用适配器，持有数据列表并支持条目点击回调
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{

    private final Context context;

    private final LayoutInflater inflater;

    private final ArrayList<T> items;

    /**
     * Optional click callback. bindItem installs a view listener only when this is set at bind
     * time, and the listener reads it again on each click.
     */
    private Function1<? super T, Unit> onItemClickListener;

    public final Function1<T, Unit> getOnItemClickListener() {
        return (Function1<T, Unit>) onItemClickListener;
    }

    public final void setOnItemClickListener(Function1<? super T, Unit> function1){
        onItemClickListener = function1;
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Returns the live backing list, not a copy. Changing it directly sends no notifications, so
     * the caller must notify the adapter.
     */
    public final List<T> getItems() {
        return items;
    }

    public BaseRecyclerAdapter(Context context) {
        super();
        this.context = context;
        this.items = new ArrayList<T>();
        LayoutInflater from = LayoutInflater.from(this.context);
        // Throws during construction if LayoutInflater.from returns null, so inflater is never
        // null afterwards.
        Intrinsics.checkExpressionValueIsNotNull((Object) from, "LayoutInflater.from(context)");
        this.inflater = from;
    }

    public BaseViewHolder<T> createHolder(ViewGroup parent, int viewType){
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return createItemViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType);


    public void bindItem(final BaseViewHolder<T> holder, final int position){
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        T item = getItem(position);
        holder.bind(item);
        Function1<? super T, Unit> listener = this.onItemClickListener;
        if(listener != null){
            // A new listener is set on every bind and captures this position's item, replacing
            // whatever the recycled view held for its previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    Function1<T, Unit> listener = getOnItemClickListener();
                    if (listener != null) {
                        // item is the value captured at bind time, so a click after the list
                        // changes but before the row rebinds reports the old item.
                        listener.invoke(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Shallow copy: later list changes do not affect it, but the item objects themselves are
     * shared.
     */
    public final List<T> getItemsCopy(){
        return (List)(new ArrayList((Collection)items));
    }

    public final T getItem(int position){
        return this.items.get(position);
    }

    /**
     * Null is ignored, while an empty collection clears the list. notifyDataSetChanged refreshes
     * every row because old and new contents are not compared.
     */
    public final void replaceItems(Collection<? extends T> items){
        if(items != null){
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    public void appendItems(Collection<? extends T> items){
        if(items != null){
            // The inserted range starts at the old size. For example, 3 items plus 2 appended
            // notifies positions 3 and 4.
            int positionStart = this.items.size();
            this.items.addAll(items);
            this.notifyItemRangeInserted(positionStart, items.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder, whose return type is
        // BaseViewHolder.
        bindItem((BaseViewHolder<T>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
