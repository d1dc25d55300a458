/*
 * On construction, attaches a drag helper built on DragCallback to the given list, then starts
 * drags for holders on request.
 */
package com.talvivex.android.libtc.list.adapter;

import android.support.v7.widget.RecyclerView;

public class DragController {
    private DragHelper helper;

    public DragController(RecyclerView recyclerView) {
        DragCallback callback = new DragCallback();
        DragHelper helper = new DragHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        this.helper = helper;
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        helper.startDrag(holder);
    }
}
