/*
 * Fills one precious-metal quote row: the title comes from the product id, the sell and buy prices
 * and the change are formatted with two decimals, and "- -" stands in for any missing value.
 * Colour and animation follow the same rules as the forex row. Status "O" with "increasing" gives
 * red and the up drawable, and any other "O" status gives green and the down drawable; both hand
 * the row to TradeAnimationUtil. Any other market status greys the row without animation.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.ui.widget.TradeAnimationUtil
import com.meltara.plugin.transaction.util.PriceFormatter

/**
 * The constructor's columnType feeds the animation helper, while bind's columnType parameter picks
 * the change text.
 */
class GoldViewHolder(itemView: View,
                     var selectedFlags: BooleanArray?,
                     private var columnType: Int,
                     private val clickListener: TradeAnimationUtil.AnimationListener
) : RecyclerView.ViewHolder(itemView){

    private val titleView = itemView.findViewById(R.id.tv_title) as TextView
    private val sellPriceView = itemView.findViewById(R.id.tv_sell_price) as TextView
    private val buyPriceView = itemView.findViewById(R.id.tv_buy_price) as TextView
    private val animView = itemView.findViewById(R.id.view_anim) as View
    private val rangeView = itemView.findViewById(R.id.tv_range) as TextView

    @SuppressLint("SetTextI18n")
    fun bind(columnType: Int,tradeQuote: TradeQuote?){
        bindTitle(tradeQuote)
        // bindTitle has already run, so a null quote returns with prices, colours and change left
        // from the last bind.
        if (tradeQuote == null) return
        // A null sell or buy shows "- -" without calling the formatter.
        sellPriceView.text = tradeQuote.sell?.let { PriceFormatter.formatPrice2(it) } ?: "- -"
        buyPriceView.text = tradeQuote.buy?.let { PriceFormatter.formatPrice2(it) } ?: "- -"
        bindRangeText(columnType, tradeQuote)
        rangeView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
        //有状态的时候才进行动画展示
        if (tradeQuote.marketStatus == "O") {
            // Set in both branches and passed on as the drawable for the animation.
            val animRes: Int
            //如果是涨 显示红色背景 + 向上箭头
            if (tradeQuote.status == "increasing") {
                animRes = R.drawable.refresh_trade_up
                sellPriceView.setTextColor(ContextCompat.getColor(itemView.context,R.color.cmb_red))
                buyPriceView.setTextColor(ContextCompat.getColor(itemView.context,R.color.cmb_red))
                rangeView.setBackgroundResource(R.drawable.round_corner_red_bg)
            } else {
                animRes = R.drawable.refresh_trade_down
                sellPriceView.setTextColor(ContextCompat.getColor(itemView.context,R.color.cmb_green))
                buyPriceView.setTextColor(ContextCompat.getColor(itemView.context,R.color.cmb_green))
                rangeView.setBackgroundResource(R.drawable.round_corner_green_bg)
            }
            // This throws if selectedFlags is null when the quote is bound.
            TradeAnimationUtil.animateAndTag(animView, this.columnType, selectedFlags!!, adapterPosition, tradeQuote, animRes, clickListener)
        } else {
            sellPriceView.setTextColor(ContextCompat.getColor(itemView.context,R.color.cmb_grey))
            buyPriceView.setTextColor(ContextCompat.getColor(itemView.context,R.color.cmb_grey))
            rangeView.setBackgroundResource(R.drawable.round_corner_gray_bg)
        }
    }

    /**
     * 0 shows the rate as a percentage and 1 shows the range as a signed two-decimal value, each
     * "- -" when null; other column types leave the text unchanged.
     */
    fun bindRangeText(columnType: Int, metal: TradeQuote){
        when (columnType) {
            0 -> {
                //波动率
                rangeView.text = metal.rate?.let { PriceFormatter.formatPercent(it) } ?: "- -"
            }
            1 -> {
                //波动值
                rangeView.text = metal.range?.let { PriceFormatter.formatSignedPrice2(it) } ?:"- -"
            }
        }
    }

    /**
     * Only these four ids set the title; any other or null id leaves it as it was.
     */
    private fun bindTitle(tradeQuote: TradeQuote?){
        when(tradeQuote?.productId){
            "XAU/CNY" ->{
                titleView.text = itemView.context.getString(R.string.trade_rmb_paper_gold)
            }
            "XAG/CNY" ->{
                titleView.text = itemView.context.getString(R.string.trade_rmb_paper_silver)
            }
            "XAU/USD" ->{
                titleView.text = itemView.context.getString(R.string.trade_usd_paper_gold)
            }
            "XAG/USD" ->{
                titleView.text = itemView.context.getString(R.string.trade_usd_paper_silver)
            }
        }
    }
}
