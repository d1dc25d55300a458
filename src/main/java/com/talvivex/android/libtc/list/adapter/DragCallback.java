/*
 * Touch callback that allows vertical dragging only. No swipe flags are set, and long-press drag
 * is off, so drags begin only when code calls startDrag. Each move step is passed to the adapter.
 */
package com.talvivex.android.libtc.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int formPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // Assumes the attached adapter is a BaseListAdapter; any other adapter throws
        // ClassCastException here.
        BaseListAdapter baseListAdapter= (BaseListAdapter) recyclerView.getAdapter();
        baseListAdapter.moveItem(formPos, toPos);
        // Returning true tells the helper that the move was applied.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
