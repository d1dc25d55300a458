/*
 * Shows one currency-pair quote in a RecyclerView row: a title, sell and buy prices, a range badge
 * and a view used for animation. bind formats prices to two decimals for the seven JPY-quoted
 * pairs it lists and to four decimals otherwise, then fills the badge according to the position
 * argument. It colours the prices and badge by market status and direction. For an open market it
 * passes the anim view, mode, flags, adapter position and listener to
 * TradeAnimationUtil.animateAndTag. The views are looked up once in init, so the row layout must
 * contain all five ids.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.ui.widget.TradeAnimationUtil
import com.meltara.plugin.transaction.util.PriceFormatter

/**
 * flags is a var so it can be swapped after construction, but it must be non-null whenever bind
 * reaches a quote with market status "O". mode and listener are only passed on to the animation
 * helper.
 */
class TradeRateViewHolder(itemView: View,
                          var flags: BooleanArray?,
                          private val mode: Int,
                          private val listener: TradeAnimationUtil.AnimationListener)
    : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView
    private val sellPriceView: TextView
    private val buyPriceView: TextView
    private val rangeView: TextView
    private val animView: View

    /**
     * position only chooses what the range badge shows. With a null quote, setPairTitle finds no
     * match and returns, so no view is written and the row keeps the values from its last bind.
     */
    fun bind(position: Int, quote: TradeQuote?) {
        setPairTitle(quote)
        quote?.let { trade ->
            when(trade.productId){
                "SGD/JPY", "EUR/JPY", "AUD/JPY", "GBP/JPY", "USD/JPY", "CAD/JPY", "CHF/JPY" ->{
                    // A null sell or buy price shows "- -" instead of a number. Both prices use
                    // the same formatter, so the two columns keep the same precision.
                    sellPriceView.text = trade.sell?.let{PriceFormatter.formatPrice2(it)} ?: "- -"
                    buyPriceView.text = quote.buy?.let{PriceFormatter.formatPrice2(it)} ?: "- -"
                    setRangeText(position, quote)
                }
                else ->{
                    // Non-JPY pairs get four decimals, so a quote of 1.2345 keeps every digit,
                    // where the JPY branch would cut it to two.
                    sellPriceView.text = trade.sell?.let{PriceFormatter.formatPrice4(it)} ?: "- -"
                    buyPriceView.text = quote.buy?.let{PriceFormatter.formatPrice4(it)} ?: "- -"
                    setAltRangeText(position, quote)
                }
            }
            // The text colour is reset on every bind because only the background changes with
            // direction, and the white text has to stay readable on the red, green and gray
            // backgrounds.
            rangeView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
            // Any other market status, including null, takes the grey branch and skips the
            // animation call entirely.
            if (trade.marketStatus == "O") {
                val iconRes: Int
                // Only the exact string "increasing" counts as up. Every other value, null
                // included, is shown green with the down icon.
                if (trade.status == "increasing") {
                    sellPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_red))
                    buyPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_red))
                    iconRes = R.drawable.refresh_trade_up
                    rangeView.setBackgroundResource(R.drawable.round_corner_red_bg)
                } else {
                    sellPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_green))
                    buyPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_green))
                    iconRes = R.drawable.refresh_trade_down
                    rangeView.setBackgroundResource(R.drawable.round_corner_green_bg)
                }
                // flags!! throws a NullPointerException here if flags is still null.
                // adapterPosition is used rather than the position argument, and it can be
                // RecyclerView.NO_POSITION (-1) while the holder is not attached to the adapter.
                TradeAnimationUtil.animateAndTag(animView, mode, flags!!, this.adapterPosition, quote, iconRes, listener)
            } else {
                sellPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_grey))
                buyPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_grey))
                rangeView.setBackgroundResource(R.drawable.round_corner_gray_bg)
            }
        }

    }



    // range text for JPY pairs
    fun setRangeText(position: Int, metal: TradeQuote) {
        // Position 0 shows rate as a percentage and position 1 shows range as a signed two-decimal
        // value. Any other position returns at once, so the badge keeps its earlier text.
        when(position){
            0 ->{
                rangeView.text = metal.rate?.let{PriceFormatter.formatPercent(it)} ?: "- -"
            }
            1 ->{
                rangeView.text = metal.range?.let{PriceFormatter.formatSignedPrice2(it)} ?: "- -"
            }
            else -> return
        }
    }
    // range text for all other pairs
    fun setAltRangeText(position: Int, metal: TradeQuote) {
        // The same as setRangeText except that position 1 formats range with four decimals. For
        // example, a range of -0.00123 keeps its significant digits instead of being cut to two
        // decimals.
        when(position){
            0 ->{
                rangeView.text = metal.rate?.let{PriceFormatter.formatPercent(it)} ?: "- -"
            }
            1 ->{
                rangeView.text = metal.range?.let{PriceFormatter.formatSignedPrice4(it)} ?: "- -"
            }
            else -> return
        }
    }



    /**
     * Each known productId is mapped to its string resource. An unknown or null productId returns
     * without touching titleView, so the title from the last bind stays.
     */
    private fun setPairTitle(quote: TradeQuote?) {
        when (quote?.productId) {
            "SGD/HKD" -> titleView.text = this.itemView.context.getString(R.string.sgd_hkd)
            "SGD/JPY" -> titleView.text = this.itemView.context.getString(R.string.sgd_jpy)
            "NZD/USD" -> titleView.text = this.itemView.context.getString(R.string.nzd_usd)
            "EUR/AUD" -> titleView.text = this.itemView.context.getString(R.string.eur_aud)
            "EUR/CAD" -> titleView.text = this.itemView.context.getString(R.string.eur_cad)
            "EUR/CHF" -> titleView.text = this.itemView.context.getString(R.string.eur_chf)
            "EUR/HKD" -> titleView.text = this.itemView.context.getString(R.string.eur_hkd)
            "EUR/JPY" -> titleView.text = this.itemView.context.getString(R.string.eur_jpy)
            "EUR/SGD" -> titleView.text = this.itemView.context.getString(R.string.eur_sgd)
            "EUR/USD" -> titleView.text = this.itemView.context.getString(R.string.eur_usd)
            "AUD/CAD" -> titleView.text = this.itemView.context.getString(R.string.aud_cad)
            "AUD/CHF" -> titleView.text = this.itemView.context.getString(R.string.aud_chf)
            "AUD/HKD" -> titleView.text = this.itemView.context.getString(R.string.aud_hkd)
            "AUD/JPY" -> titleView.text = this.itemView.context.getString(R.string.aud_jpy)
            "AUD/SGD" -> titleView.text = this.itemView.context.getString(R.string.aud_sgd)
            "AUD/USD" -> titleView.text = this.itemView.context.getString(R.string.aud_usd)
            "GBP/AUD" -> titleView.text = this.itemView.context.getString(R.string.gbp_aud)
            "GBP/CAD" -> titleView.text = this.itemView.context.getString(R.string.gbp_cad)
            "GBP/CHF" -> titleView.text = this.itemView.context.getString(R.string.gbp_chf)
            "GBP/HKD" -> titleView.text = this.itemView.context.getString(R.string.gbp_hkd)
            "GBP/JPY" -> titleView.text = this.itemView.context.getString(R.string.gbp_jpy)
            "GBP/SGD" -> titleView.text = this.itemView.context.getString(R.string.gbp_sgd)
            "GBP/USD" -> titleView.text = this.itemView.context.getString(R.string.gbp_usd)
            "USD/CAD" -> titleView.text = this.itemView.context.getString(R.string.usd_cad)
            "USD/CHF" -> titleView.text = this.itemView.context.getString(R.string.usd_chf)
            "USD/HKD" -> titleView.text = this.itemView.context.getString(R.string.usd_hdk)
            "USD/JPY" -> titleView.text = this.itemView.context.getString(R.string.usd_jpy)
            "USD/SGD" -> titleView.text = this.itemView.context.getString(R.string.usd_sgd)
            "CAD/HKD" -> titleView.text = this.itemView.context.getString(R.string.cad_hkd)
            "CAD/JPY" -> titleView.text = this.itemView.context.getString(R.string.cad_jpy)
            "CAD/SGD" -> titleView.text = this.itemView.context.getString(R.string.cad_sgd)
            "CHF/CAD" -> titleView.text = this.itemView.context.getString(R.string.chf_cad)
            "CHF/HKD" -> titleView.text = this.itemView.context.getString(R.string.chf_hkd)
            "CHF/JPY" -> titleView.text = this.itemView.context.getString(R.string.chf_jpy)
            "CHF/SGD" -> titleView.text = this.itemView.context.getString(R.string.chf_sgd)
            else -> return
        }

    }

    /**
     * init runs after the property declarations and assigns each view exactly once. If an id is
     * missing, findViewById returns null and the non-null cast throws while the holder is being
     * built.
     */
    init {
        titleView = itemView.findViewById(R.id.tv_title) as TextView
        sellPriceView = itemView.findViewById(R.id.tv_sell_price) as TextView
        buyPriceView = itemView.findViewById(R.id.tv_buy_price) as TextView
        rangeView = itemView.findViewById(R.id.tv_range) as TextView
        animView = itemView.findViewById(R.id.view_anim) as View
    }
}
