/*
 * Shows an editable, ordered list of OptionalItem rows in a RecyclerView, each with a delete
 * button, and reorders the rows by long-press drag through the ItemTouchHelper that
 * createTouchHelper builds. Drag only works once that helper is attached to the RecyclerView.
 * replaceItems loads data, while deletions and drags change the shared items list in place and
 * then call the registered listener's onOptionChanged. toOptionEntries turns the list, in its
 * current order, into ProductInfo entries.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.edit

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.data.model.OptionalItem
import com.meltara.plugin.transaction.data.model.ProductInfo
import com.meldenix.gold.common.util.ExceptionUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Collections

class EditOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list that binding, deletion, drag swaps and toOptionEntries all share; its order is
     * the display order.
     */
    private val items = mutableListOf<OptionalItem>()

    /**
     * May be null, in which case changes are not reported.
     */
    private var listener: OnOptionChangedListener? = null

    fun setListener(listener: OnOptionChangedListener) {
        this.listener = listener
    }

    fun replaceItems(newData: List<OptionalItem>) {
        // Copies the elements, so later changes to newData do not reach the adapter.
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Items without a productId are skipped. A missing quote, productType, name or instrumentId
     * keeps ProductInfo's "" default, so the item is still returned.
     */
    fun toOptionEntries(): List<ProductInfo> {
        val optionEntries = mutableListOf<ProductInfo>()
        // If any item throws, the exception goes to ExceptionUtil and the entries built before it
        // are still returned.
        try {
            items.forEach({
                val productId = it.productId
                if (productId != null) {
                    val info = ProductInfo()
                    // Every entry produced is marked as chosen.
                    info.isChoose = true
                    info.productId = productId
                    it.tradeQuote?.productType?.let(info::setProductType)
                    it.instrumentId?.let(info::setInstrumentId)
                    it.tradeQuote?.productName?.let(info::setChineseName)
                    optionEntries.add(info)
                }

            })
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        }
        return optionEntries
    }

    override
    /**
     * The view type is ignored; every row uses the same layout.
     */
    fun onCreateViewHolder(parent: ViewGroup, i: Int) = inflateViewHolder(parent, i)

    override
    /**
     * The cast holds because onCreateViewHolder only creates EditViewHolder instances.
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItem(
        holder as EditViewHolder, position)

    override
    fun getItemCount(): Int = items.size

    fun inflateViewHolder(parent: ViewGroup, type: Int): EditViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_option_edit,
            parent, false) as View
        return EditViewHolder(itemView)
    }

    fun bindItem(holder: EditViewHolder, position: Int) {
        holder.nameZh.text = items.get(position).chineseName
        // The second text field shows productId, not an English name.
        holder.nameEn.text = items.get(position).productId

        // The click handler keeps the position this row was bound at and removes the item at that
        // index.
        holder.deleteButton.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                // With items [A, B, C], tapping the row bound at 1 removes B, leaving [A, C].
                items.remove(items[position])
                // A full refresh rebinds every row, so each delete handler picks up its row's new
                // position.
                notifyDataSetChanged()
                listener?.onOptionChanged()
            }
        })
    }

    inner class EditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameZh: TextView = itemView.findViewById(R.id.tv_name_zh)
        val nameEn: TextView = itemView.findViewById(R.id.tv_name_en)
        val deleteButton: FrameLayout = itemView.findViewById(R.id.fl_delete)
    }

    fun createTouchHelper(): ItemTouchHelper {
        val callback = object : ItemTouchHelper.Callback() {
            override
            fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder):
                    Int {
                // GridLayoutManager is a subclass of LinearLayoutManager, so it must be checked
                // first. Grids drag in four directions and lists only vertically. Any other
                // manager keeps 0, so no drag happens.
                var dragFlags = 0
                var swipeFlags = 0 // swiping is not supported
                val manager = recyclerView.layoutManager
                when (manager) {
                    is GridLayoutManager -> {
                        dragFlags = ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper
                            .LEFT or ItemTouchHelper.RIGHT
                    }
                    is LinearLayoutManager -> {
                        dragFlags = ItemTouchHelper.DOWN or ItemTouchHelper.UP
                    }
                }
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override
            fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target:
            RecyclerView.ViewHolder): Boolean {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition
                // Adjacent swaps shift the items in between by one. Moving 1 to 3 in [A, B, C, D]
                // swaps (1,2), then (2,3), giving [A, C, D, B].
                if (fromPos < toPos) {
                    for (i in fromPos until toPos) {
                        Collections.swap(items, i, i + 1)
                    }
                } else {
                    // Moving 3 to 1 in [A, B, C, D] swaps (3,2), then (2,1), giving [A, D, B, C].
                    for (i in fromPos downTo toPos + 1) {
                        Collections.swap(items, i, i - 1)
                    }
                }
                // Returning true accepts the move, so the helper keeps calling onMove as the drag
                // continues. Each call only animates one step.
                notifyItemMoved(fromPos, toPos)
                return true
            }

            override
            fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Do nothing
            }

            override
            // A long press on any row starts a drag.
            fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override
            fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // The dragged row turns white while it is active; clearView sets it back to
                // transparent.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder?.itemView?.setBackgroundColor(Color.WHITE)
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override
            fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
                // After the drop, rebinding refreshes the positions held by the delete handlers.
                // The listener is told once per drop rather than on every onMove.
                notifyDataSetChanged()
                listener?.onOptionChanged()
            }
        }
        return ItemTouchHelper(callback)
    }

    /**
     * Called after a row is deleted or a drag ends.
     */
    interface OnOptionChangedListener {
        fun onOptionChanged()
    }
}
