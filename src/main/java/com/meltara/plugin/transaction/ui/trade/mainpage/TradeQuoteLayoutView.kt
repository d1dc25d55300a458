/*
 * Lays out a grid of quote cells for the trade home page. setOptionalData rebuilds the grid from a
 * list of items. It makes one horizontal row per `columns` items, and each cell is a fixed-size
 * TradeQuoteView bound through bindQuote. Each cell's tag holds its OptionalItem, which is how
 * updateQuotes and getData find the data again later. updateQuotes replaces each item's quote when
 * a matching productId arrives and rebinds the cell. Cell width comes from the screen width read
 * once in the constructor, and `columns` is read only while the grid is built.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.data.model.OptionalItem
import com.meltara.plugin.transaction.data.model.TradeInformation
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.plugin.PluginRouter
import com.meltara.plugin.transaction.util.ResourceUtils
import com.meldenix.gold.common.util.ExceptionUtil

/**
 * 交易主页行情布局
 */
class TradeQuoteLayoutView : LinearLayout {

    /**
     * Cells per row. It is read by setOptionalData and createQuoteView only when the grid is
     * built, so a change through setColumnsCount applies at the next setOptionalData call.
     */
    private var columns = 4

    private var screenWidth: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_tradequote_layout_view, this)

        val metrics = DisplayMetrics()
        // The cast requires the view to be inflated with an Activity context; any other Context
        // throws ClassCastException here.
        val windowManager = (context as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
    }

    /**
     * 填装我的自选行情行
     * @param datas 传递的数据
     */
    fun setOptionalData(datas: List<OptionalItem>) {

        // Any exception is printed and swallowed. Because the container was already cleared, a
        // failure partway through leaves the grid empty.
        try {
            findViewById<LinearLayout>(R.id.ll_layout).removeAllViews()
            findViewById<LinearLayout>(R.id.ll_layout).orientation = VERTICAL

            val linearLayouts = ArrayList<LinearLayout>()

            var linearLayout: LinearLayout? = null
            //循环加载列表信息
            var i = 0
            for (leftBean in datas) {

                // A new row starts at every multiple of `columns`. For example, 10 items in 4
                // columns give rows of 4, 4 and 2. A column count of zero makes this modulo throw.
                if (i % columns == 0) {
                    //创建线性布局
                    linearLayout = createRow()
                    linearLayouts.add(linearLayout)
                }

                // linearLayout is never null here, because the first item (i == 0) always creates
                // a row.
                createQuoteView(linearLayout!!, leftBean)

                i++
            }

            // Rows are attached to the container only after every cell is filled.
            for (layout in linearLayouts) {
                findViewById<LinearLayout>(R.id.ll_layout).addView(layout)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun createRow(): LinearLayout {
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        return linearLayout
    }

    private fun createQuoteView(linearLayout: LinearLayout, leftBean: OptionalItem): TradeQuoteView {
        val tradeQuoteView = TradeQuoteView(context, null)
        // Each cell gets an equal share of the full screen width, not of this view's width. For
        // example, 1080 px / 4 = 270 px.
        val width = screenWidth / columns
        val height = dpToPx(context, 80f)
        tradeQuoteView.layoutParams = LinearLayout.LayoutParams(width, height)

        linearLayout.addView(tradeQuoteView)

        bindQuote(leftBean, tradeQuoteView)

        return tradeQuoteView
    }

    private fun bindQuote(item: OptionalItem, tradeQuoteView: TradeQuoteView) {
        try {
            // The tag is how updateQuotes and getData recover the item. Both cast it back without
            // checking.
            tradeQuoteView.tag = item

            //显示名称
            val title = item.chineseName!!
            tradeQuoteView.setTitle(title)

            val tradeQuote = item.tradeQuote

            val productId = tradeQuote?.productId
            // For these product IDs, the quote and change use the fixed-format setters. All other
            // products are formatted with the quote's own `decimals`.
            when (productId) {
                "XAG/CNY", "XAG/USD", "XAU/CNY", "XAU/USD", "SGD/JPY", "EUR/JPY", "AUD/JPY", "GBP/JPY", "USD/JPY", "CAD/JPY", "CHF/JPY" -> {
                    tradeQuoteView.setQuote(tradeQuote?.mid)
                    tradeQuoteView.setIncreaseNum(tradeQuote?.range)
                }
                else -> {
                    tradeQuote?.let { tradeQuoteView.setQuoteWithDigits(it.mid, it.decimals) }
                    tradeQuote?.let { tradeQuoteView.setIncreaseNumWithDigits(it.range, it.decimals) }
                }
            }

            tradeQuoteView.setPercent(tradeQuote?.rate)

            val quoteColor: Int
            var flashColor = 0
            // A closed market shows grey with flashColor 0. An increasing status shows red, and a
            // decreasing one shows green, each flashing in the same colour. Any other status shows
            // grey.
            when {
                tradeQuote?.isMarketClosed!! -> quoteColor = ResourceUtils.getColor(tradeQuoteView.context, R.color.cmb_medium_grey)!!
                "increasing" == tradeQuote.status -> {
                    quoteColor = ResourceUtils.getColor(tradeQuoteView.context, R.color.cmb_red)!!
                    flashColor = ResourceUtils.getColor(tradeQuoteView.context, R.color.cmb_red)!!
                }
                "decreasing" == tradeQuote.status -> {
                    quoteColor = ResourceUtils.getColor(tradeQuoteView.context, R.color.cmb_green)!!
                    flashColor = ResourceUtils.getColor(tradeQuoteView.context, R.color.cmb_green)!!
                }
                else -> quoteColor = ResourceUtils.getColor(tradeQuoteView.context, R.color.cmb_medium_grey)!!
            }

            tradeQuoteView.setQuoteTextColor(quoteColor)
            tradeQuoteView.setFlashColor(flashColor, tradeQuote.midPriceChanged)

            // bindQuote runs again on every update, so the listener is attached only once. It
            // still sees fresh data, because updateQuotes mutates the same OptionalItem object
            // that the listener holds.
            if (!tradeQuoteView.hasOnClickListeners()) {
                tradeQuoteView.setOnClickListener(ItemClickListener(item, tradeQuoteView))
            }
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        }

    }

    /**
     * Opens the tapped product. It uses the item's own instrumentId, or the quote's instrumentId
     * when the item's is null.
     */
    private class ItemClickListener internal constructor(private val item: OptionalItem, private val quoteView: TradeQuoteView) : View.OnClickListener {

        override fun onClick(view: View) {
            val instrumentId: String?
            instrumentId = if (item.instrumentId != null) {
                item.instrumentId
            } else {
                item.tradeQuote?.instrumentId
            }

            PluginRouter.openProduct(quoteView.context, item.productId, instrumentId)
        }

    }

    /**
     * 根据行情列表更新对应的自选行情
     */
    fun updateQuotes(data: List<TradeInformation>?) {

        try {
            // Null or empty data leaves every cell unchanged.
            if (data != null && data.isNotEmpty()) {
                //循环 行
                for (i in 0 until findViewById<LinearLayout>(R.id.ll_layout).childCount) {
                    val item1 = findViewById<LinearLayout>(R.id.ll_layout).getChildAt(i) as LinearLayout
                    //循环 列
                    for (k in 0 until item1.childCount) {
                        if (item1.getChildAt(k) is TradeQuoteView) {
                            val quoteView = item1.getChildAt(k) as TradeQuoteView

                            val leftBean = quoteView.tag as OptionalItem

                            // Every priceList in every TradeInformation is scanned for this cell's
                            // productId. If several entries match, each one is bound in turn and
                            // the last one wins.
                            data
                                    .mapNotNull{it.priceList}
                                    .forEach {
                                        it
                                                .filter { leftBean.productId == it.productId }
                                                .forEach {
                                                    // The item is changed in place, so the tag, the
                                                    // click listener and the list returned by getData
                                                    // all see the new quote.
                                                    leftBean.tradeQuote = it.copy()

                                                    bindQuote(leftBean, quoteView)
                                                }
                                    }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setColumnsCount(count: Int) {
        // Existing rows are not rebuilt; call setOptionalData afterwards to apply the new count.
        columns = count
    }


    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Rounds to the nearest pixel. For example, 80 dp at density 2.75 gives 80 × 2.75 + 0.5 =
        // 220.5, which truncates to 220.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 获取所有的数据项
     *
     * @return 数据列表
     */
    fun getData(): List<OptionalItem> {
        // Returns the tagged items themselves, not copies, in row-by-row order. On an exception,
        // the items collected so far are returned.
        val optionalItems = ArrayList<OptionalItem>()

        try {
            //循环 行
            for (i in 0 until findViewById<LinearLayout>(R.id.ll_layout).childCount) {
                val item1 = findViewById<LinearLayout>(R.id.ll_layout).getChildAt(i) as LinearLayout

                //循环 列
                for (k in 0 until item1.childCount) {
                    if (item1.getChildAt(k) is TradeQuoteView) {
                        val quoteView = item1.getChildAt(k) as TradeQuoteView

                        val optionalItem = quoteView.tag as OptionalItem

                        optionalItems.add(optionalItem)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return optionalItems
    }
}
