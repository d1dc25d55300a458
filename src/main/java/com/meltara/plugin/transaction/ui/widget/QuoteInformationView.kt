/*
 * Shows a set of OptionalItem quotes either in a TradeQuoteLayoutView or in a vertical
 * RecyclerView backed by InformationAdapter, and pushes live TradeInformation updates into
 * whichever one is active. setData stores the OptionalInfo, lets setTitle reload the persisted
 * viewMode, and then builds the matching view. toggleViewMode swaps the two views and writes the
 * new mode back to localDataSource, so setTitle restores the same mode next time. refreshData and
 * applyData route updates, holding them back while the list is scrolling, and getData reads the
 * current quotes back out of the active view.
 */
package com.meltara.plugin.transaction.ui.widget

import android.content.Context
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.TransactionApplication
import com.meltara.plugin.transaction.data.model.OptionalInfo
import com.meltara.plugin.transaction.data.model.OptionalItem
import com.meltara.plugin.transaction.data.model.TradeInformation
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.data.model.common.Placeholder
import com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuoteLayoutView
import com.meltara.plugin.transaction.ui.trade.tradepage.information.InformationAdapter
import com.meldenix.gold.common.util.ExceptionUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.greenrobot.eventbus.EventBus

/**
 * A card-like container whose header has a mode-change button, a collapse arrow and a title, with
 * the quote content below them.
 */
class QuoteInformationView : FrameLayout {

    /**
     * Inflated when the view is created, with no parent; each constructor then attaches it with
     * addView before looking up its children.
     */
    private var contentView = LayoutInflater.from(context).inflate(R.layout.view_quote_information, null)
    private var quoteData: OptionalInfo? = null
    // 0 shows quoteLayout, otherwise the list in recyclerView
    private var viewMode = 0
    /**
     * Its selected state records whether the content is collapsed (true) or expanded (false).
     */
    private lateinit var arrowView: ImageView
    /**
     * recyclerView and quoteLayout are looked up from contentView when the field is initialised,
     * which happens before any constructor body runs. The cast fails at creation if the layout
     * lacks these ids.
     */
    private var recyclerView: RecyclerView? = contentView.findViewById<View>(R.id.recycler_view) as RecyclerView
    private var quoteLayout: TradeQuoteLayoutView? = contentView.findViewById<View>(R.id.ll_layout) as TradeQuoteLayoutView
    private var adapter: InformationAdapter? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var rateLabel: TextView? = null

    /**
     * Becomes false when the RecyclerView leaves the idle scroll state; refreshData reads it to
     * decide whether to apply an update at once.
     */
    var stopScrolled = true
    /**
     * Set by setTitle. Any value other than "information" makes list mode use showQuoteList.
     */
    private var titleType = "information"

    /**
     * All three constructors do the same wiring: attach contentView, then set the mode-change
     * click handler, the collapse toggle and the scroll-state listener.
     */
    constructor(context: Context) : super(context) {
        addView(contentView)
        contentView.findViewById<View>(R.id.ll_op_change).setOnClickListener(object :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                // The view does not switch modes by itself here; it posts a Placeholder event on
                // the default EventBus, and whatever handles it is expected to call
                // toggleViewMode.
                EventBus.getDefault().post(Placeholder())
            }
        })
        arrowView = contentView.findViewById<View>(R.id.iv_arrow) as ImageView
        contentView.findViewById<View>(R.id.ll_switch).setOnClickListener(object :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                // Flips the collapsed state. Expanding makes both recyclerView and quoteLayout
                // visible, and collapsing hides both.
                if (arrowView.isSelected) {
                    arrowView.isSelected = false
                    arrowView.setImageResource(R.drawable.ic_arrow_up)
                    recyclerView?.visibility = VISIBLE
                    quoteLayout?.visibility =
                        VISIBLE
                } else {
                    arrowView.isSelected = true
                    arrowView.setImageResource(R.drawable.ic_arrow_down)
                    recyclerView?.visibility = GONE
                    quoteLayout?.visibility =
                        GONE
                }
            }
        })
        // Keeps stopScrolled in step with the list, so an update that arrives mid-fling is
        // deferred instead of reshuffling rows under the user's finger.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                stopScrolled = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    /**
     * Same setup as the single-argument constructor, for inflation from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        addView(contentView)
        contentView.findViewById<View>(R.id.ll_op_change).setOnClickListener(object :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                EventBus.getDefault().post(Placeholder())
            }
        })
        arrowView = contentView.findViewById<View>(R.id.iv_arrow) as ImageView
        contentView.findViewById<View>(R.id.ll_switch).setOnClickListener(object :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                if (arrowView.isSelected) {
                    arrowView.isSelected = false
                    arrowView.setImageResource(R.drawable.ic_arrow_up)
                    recyclerView?.visibility = VISIBLE
                    quoteLayout?.visibility =
                        VISIBLE
                } else {
                    arrowView.isSelected = true
                    arrowView.setImageResource(R.drawable.ic_arrow_down)
                    recyclerView?.visibility = GONE
                    quoteLayout?.visibility =
                        GONE
                }
            }
        })
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                stopScrolled = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        addView(contentView)
        contentView.findViewById<View>(R.id.ll_op_change).setOnClickListener(object :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                EventBus.getDefault().post(Placeholder())
            }
        })
        arrowView = contentView.findViewById<View>(R.id.iv_arrow) as ImageView
        contentView.findViewById<View>(R.id.ll_switch).setOnClickListener(object :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                if (arrowView.isSelected) {
                    arrowView.isSelected = false
                    arrowView.setImageResource(R.drawable.ic_arrow_up)
                    recyclerView?.visibility = VISIBLE
                    quoteLayout?.visibility =
                        VISIBLE
                } else {
                    arrowView.isSelected = true
                    arrowView.setImageResource(R.drawable.ic_arrow_down)
                    recyclerView?.visibility = GONE
                    quoteLayout?.visibility =
                        GONE
                }
            }
        })
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                stopScrolled = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    /**
     * Entry point for new content. A null optionals list leaves the current view untouched.
     */
    fun setData(data: OptionalInfo) {
        this.quoteData = data
        // setTitle also reloads viewMode from localDataSource, so the branch below uses the
        // persisted mode rather than whatever mode the view had before.
        data.type?.let {
            setTitle(it)
        }
        if (viewMode == 0) {
            data.optionals?.let {
                showOptionalLayout(it)
            }
        } else {
            data.optionals?.let {
                // In list mode, titleType picks the list builder. For example, "quote" or any
                // other non-"information" type goes to showQuoteList.
                when (titleType) {
                    "information" -> {
                        showInformationList(it)
                    }
                    else -> showQuoteList(it)
                }
            }
        }
    }

    /**
     * Returns the new mode, 1 after switching from 0 and 0 otherwise, and redraws from the stored
     * quoteData if there is any.
     */
    fun toggleViewMode(): Int {
        if (viewMode == 0) {
            viewMode = 1
            quoteData?.optionals?.let {
                when (titleType) {
                    "information" -> {
                        showInformationList(it)
                    }
                    else -> showQuoteList(it)
                }
            }
            contentView.findViewById<ImageView>(R.id.iv_op_change).setImageResource(R.drawable.list)
        } else {
            viewMode = 0
            quoteData?.optionals?.let {
                showOptionalLayout(it)
            }
            contentView.findViewById<ImageView>(R.id.iv_op_change).setImageResource(R.drawable.box)
        }
        // Persisting the mode is what lets setTitle restore it on the next setData.
        TransactionApplication.getInstance(context).component.localDataSource.optionalSwitch = viewMode
        return viewMode
    }

    /**
     * Only "information" and "quote" set the title text; other types keep the previous text but
     * still become titleType.
     */
    fun setTitle(type: String) {
        titleType = type
        when (titleType) {
            "information" -> {
                contentView.findViewById<TextView>(R.id.tv_op_name).text = "行情中心"
            }
            "quote" -> {
                contentView.findViewById<TextView>(R.id.tv_op_name).text = "交易中心"
            }
        }
        // Reads the stored mode and updates the icon. Values other than 0 or 1 change viewMode but
        // leave the icon as it was.
        viewMode =
            TransactionApplication.getInstance(context).component.localDataSource.optionalSwitch
        when (viewMode) {
            0 -> {
                contentView.findViewById<ImageView>(R.id.iv_op_change).setImageResource(R.drawable.box)
            }
            1 -> {
                contentView.findViewById<ImageView>(R.id.iv_op_change).setImageResource(R.drawable.list)
            }
        }
    }

    /**
     * Hides the list and hands the raw OptionalItem list to quoteLayout.
     */
    private fun showOptionalLayout(data: List<OptionalItem>) {
        recyclerView?.visibility = GONE
        quoteLayout?.visibility = VISIBLE
        quoteLayout?.setOptionalData(data)
    }

    /**
     * Rebuilds the list from scratch on each call: a new LinearLayoutManager and a new
     * InformationAdapter, filled with the trade quotes from data.
     */
    private fun showQuoteList(data: List<OptionalItem>) {
        recyclerView?.visibility = VISIBLE
        quoteLayout?.visibility = GONE
        // The hidden quoteLayout gets an empty list, so it no longer holds the previous items
        // while list mode is active.
        quoteLayout?.setOptionalData(emptyList())
        // One divider instance is reused across rebuilds.
        if (itemDecoration == null) {
            itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        }
        recyclerView?.removeAllViews()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Removing before adding keeps a single divider when this runs more than once; adding
        // alone would stack another divider on every rebuild.
        recyclerView?.removeItemDecoration(itemDecoration!!)
        recyclerView?.addItemDecoration(itemDecoration!!)
        adapter = InformationAdapter(0)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        val quotes = mutableListOf<TradeQuote>()
        // Items with no tradeQuote are skipped, so the adapter can hold fewer rows than data has
        // items.
        data.forEach { item ->
            item?.tradeQuote?.let { quotes.add(it) }
        }
        adapter?.setItems(quotes)
        updateRateLabel(TransactionApplication.getInstance(context).component.localDataSource.optionalIncreaseOrder)
    }

    /**
     * Same as showQuoteList, except that each quote's productName is replaced by the item's
     * chineseName when that name is present.
     */
    private fun showInformationList(data: List<OptionalItem>) {
        recyclerView?.visibility = VISIBLE
        quoteLayout?.visibility = GONE
        quoteLayout?.setOptionalData(emptyList())
        if (itemDecoration == null) {
            itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        }
        recyclerView?.removeAllViews()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.removeItemDecoration(itemDecoration!!)
        recyclerView?.addItemDecoration(itemDecoration!!)
        adapter = InformationAdapter(0)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        val quotes = mutableListOf<TradeQuote>()
        data.forEach { item ->
            item?.tradeQuote?.let {
                if (!item.chineseName.isNullOrEmpty()) {
                    // This writes into the TradeQuote object held by the OptionalItem, so the
                    // renamed productName is also seen by anything else that holds that quote.
                    it.productName = item.chineseName!!
                }
                quotes.add(it)
            }
        }
        adapter?.setItems(quotes)
        updateRateLabel(TransactionApplication.getInstance(context).component.localDataSource.optionalIncreaseOrder)
    }

    /**
     * 0 and 1 select the rate or range label; any other value leaves the label text unchanged.
     */
    private fun updateRateLabel(type: Int) {
        when(type) {
            0 -> {
                rateLabel?.text = context.getString(R.string.trade_increase_rate)
            }
            1 -> {
                rateLabel?.text = context.getString(R.string.trade_increase_range)
            }
        }
    }

    /**
     * If the list is idle, the update is applied now. Otherwise the flag is reset and the update
     * is retried after 200 ms.
     */
    fun refreshData(newData: List<TradeInformation>) {
        if (stopScrolled) {
            applyData(newData)
        } else {
            // Setting the flag to true before waiting means the delayed apply runs unless the
            // scroll listener reports a new non-idle state within those 200 ms, in which case this
            // update is dropped.
            stopScrolled = true
            postDelayed(object : Runnable {
                override fun run() {
                    if (stopScrolled) {
                        applyData(newData)
                    }
                }
            }, 200)
        }
    }

    /**
     * Sends the live data to whichever view is active. An empty newData or an empty stored
     * optionals list does nothing.
     */
    fun applyData(newData: List<TradeInformation>) {
       try {
           // If quoteData or its optionals is null, the `!!` throws, and the catch below passes
           // the exception to ExceptionUtil, so no update is applied.
           if (!newData.isNullOrEmpty() && !quoteData?.optionals?.isEmpty()!!) {
               when(viewMode) {
                   0 -> {
                       quoteLayout?.updateQuotes(newData)
                   }
                   else -> {
                       adapter?.updateFromCategories(newData)
                   }
               }
           }
       } catch (e: Exception) {
           ExceptionUtil.handleException(e)
       }

    }

    /**
     * Only list mode has an adapter to refresh; in layout mode this does nothing.
     */
    fun clearAdapter() {
        if (viewMode != 0) {
            adapter?.debounceRefresh()
        }
    }

    /**
     * Returns the quotes currently shown. In list mode this is whatever the adapter holds, or null
     * if no list was built yet.
     */
    fun getData(): List<TradeQuote>? {
        var quotes: List<TradeQuote>? = null
        try {
            when(viewMode) {
                0 -> {
                    val list = mutableListOf<TradeQuote>()
                    // A null quoteLayout makes the `!!` throw, which the catch turns into an empty
                    // list.
                    quoteLayout?.getData()!!.forEach {
                        it.tradeQuote?.let { quote -> list.add(quote) }
                    }
                    quotes = list
                }
                else -> {
                    quotes = adapter?.getItems()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Any failure while collecting quotes gives callers an empty list rather than null.
            quotes = emptyList()
        }
        return quotes;
    }

    companion object

}
