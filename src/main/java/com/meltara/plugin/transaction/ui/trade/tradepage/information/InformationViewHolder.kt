/*
 * Fills one quote row from a TradeQuote: the title, then the mid price, the buy price and the
 * rate, each showing "- -" when null. Listed product ids use the compact PriceFormatter calls.
 * Every other id formats with its own decimals. After the text is set, the colours are reset to
 * white and then recoloured: direction colours plus the TradeAnimationUtil animation when
 * marketStatus is "O", grey otherwise.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.ui.widget.TradeAnimationUtil
import com.meltara.plugin.transaction.util.PriceFormatter

/**
 * RecyclerView.ViewHolder for a quote row on the trade information page.
 */
class InformationViewHolder(
    itemView: View,
    var selectedFlags: BooleanArray?,
    private val position: Int,
    private val listener: TradeAnimationUtil.AnimationListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once per holder, so each bind only updates text and colours on these
     * cached references.
     */
    private val tvTitle: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
    private val tvSellPrice: TextView = itemView.findViewById<View>(R.id.tv_sell_price) as TextView
    private val tvBuyPrice: TextView = itemView.findViewById<View>(R.id.tv_buy_price) as TextView
    private val tvRange: TextView = itemView.findViewById<View>(R.id.tv_range) as TextView
    private val viewAnim: View = itemView.findViewById<View>(R.id.view_anim) as View

    fun bind(position: Int, item: TradeQuote?) {
        bindTitle(item)

        // A null item only sets the title to null. Prices, colours and backgrounds keep whatever
        // an earlier bind left on this recycled row.
        item?.let {
            // The listed ids use formatPrice2 and formatSignedPrice2, which take no decimals
            // argument. Any other id passes item.decimals.
            when (it.productId) {
                "XAG/CNY", "XAG/USD", "XAU/CNY", "XAU/USD",
                "SGD/JPY", "EUR/JPY", "AUD/JPY",
                "GBP/JPY", "USD/JPY", "CAD/JPY", "CHF/JPY" -> {
                    tvSellPrice.text = it.mid?.let { m -> PriceFormatter.formatPrice2(m) } ?: "- -"
                    bindBuyPriceCompact(it)
                    tvRange.text = it.rate?.let { r -> PriceFormatter.formatPercent(r) } ?: "- -"

                }
                else -> {
                    tvSellPrice.text = it.mid?.let { m -> PriceFormatter.formatPrice(m, it.decimals) } ?: "- -"
                    bindBuyPrice(it)
                    tvRange.text = it.rate?.let { r -> PriceFormatter.formatPercent(r) } ?: "- -"
                }
            }
            // Resetting to white first stops a recycled row from keeping an earlier quote's
            // colour; tvRange's text stays white in every branch, and only its background changes.
            tvRange.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
            tvSellPrice.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
            tvBuyPrice.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))

            // Only the exact value "O" gets direction colours and the animation; any other value,
            // including null, takes the grey branch.
            if (it.marketStatus == "O") {
                val imageResId: Int
                // Any status other than "increasing", null included, is treated as the down case.
                when (it.status) {
                    "increasing" -> {
                        tvSellPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_red))
                        tvBuyPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_red))
                        imageResId = R.drawable.refresh_trade_up
                        tvRange.setBackgroundResource(R.drawable.round_corner_red_bg)
                    }
                    else -> {
                        tvSellPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_green))
                        tvBuyPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_green))
                        imageResId = R.drawable.refresh_trade_down
                        tvRange.setBackgroundResource(R.drawable.round_corner_green_bg)
                    }
                }

                // selectedFlags must be non-null here. The array returned by animateAndTag
                // replaces the field, so the next bind passes that result back in.
                selectedFlags = TradeAnimationUtil.animateAndTag(
                    viewAnim, this.position, selectedFlags!!, adapterPosition, it, imageResId, listener
                )
            } else {
                tvSellPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_grey))
                tvBuyPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_grey))
                tvRange.setBackgroundResource(R.drawable.round_corner_gray_bg)
            }
        }
    }

    private fun bindBuyPrice(item: TradeQuote) {
        tvBuyPrice.text = item.buy?.let { price ->
            PriceFormatter.formatSignedPrice(price, item.decimals)
        } ?: "- -"
    }

    private fun bindBuyPriceCompact(item: TradeQuote) {
        tvBuyPrice.text = item.buy?.let { price ->
            PriceFormatter.formatSignedPrice2(price)
        } ?: "- -"
    }

    private fun bindTitle(item: TradeQuote?) {
        tvTitle.text = item?.productName
    }
}
