/*
 * Base RecyclerView adapter over a replaceable item list. It also holds the drag controller that
 * its holders use to start drags. Subclasses supply holder creation and binding.
 */
package com.talvivex.android.libtc.list.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<D extends ListItem, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<D> items;
    protected DragController dragController;


    public BaseListAdapter(DragController dragController) {
        this.dragController = dragController;
    }

    /**
     * Swaps the two items rather than shifting those between them. With [A,B,C], moving 0 to 2
     * removes C, puts A at 2 and C at 0, giving [C,B,A].
     */
    public void moveItem(int formPos, int toPos) {
        notifyItemMoved(formPos, toPos);
        int onwPos = toPos > formPos ? toPos : formPos;
        int twoPos = toPos > formPos ? formPos : toPos;
        Object one = items.remove(onwPos);
        Object two = items.get(twoPos);

        items.add(onwPos, (D) two);
        items.remove(twoPos);
        items.add(twoPos, (D) one);
    }


    /**
     * The list is kept by reference, so later changes made by the caller show in the adapter.
     */
    public void setItems(List<D> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<D> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
