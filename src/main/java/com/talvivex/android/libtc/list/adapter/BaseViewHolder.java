/*
 * Base view holder that can ask a drag controller to start dragging it. It holds that controller
 * only weakly.
 */
package com.talvivex.android.libtc.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected WeakReference<DragController> controller;

    public BaseViewHolder(View itemView, DragController controller) {
        super(itemView);
        this.controller = new WeakReference<>(controller);
    }


    /**
     * Does nothing if the controller has been garbage collected.
     */
    protected void startDrag() {
        if (controller == null || controller.get() == null) {
            return;
        }
        controller.get().startDrag(this);
    }

}
