/*
 * Base row holder that subclasses complete with bind, which the adapter calls with the item for
 * each position. getContext gives them the item view's context for resources.
 */
package com.meldenix.gold.common.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

    protected Context getContext(){
        View view = this.itemView;
        Context context = view.getContext();
        return context;
    }

    public abstract void bind(T item);

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
