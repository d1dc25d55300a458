/*
 * Fills one forex quote row in a RecyclerView list. bind writes the pair's title and direction
 * icon, the sell and buy prices and a change figure, then colours the row by market state. Prices
 * and signed changes use two decimals for the two USDJPY product ids and four for every other id,
 * with placeholders when formatting yields null. When the market status is "O", the row is tinted
 * red or green and handed to TradeAnimationUtil with the holder's selection flags, adapter
 * position and click listener; otherwise it is greyed and not animated.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.ui.widget.TradeAnimationUtil
import com.meltara.plugin.transaction.util.PriceFormatter

/**
 * The constructor's columnType is the one passed to the animation helper, while the change text
 * follows the columnType given to each bind call.
 */
class ForexViewHolder(
    itemView: View,
    var selectedFlags: BooleanArray?,
    private var columnType: Int,
    private val clickListener: TradeAnimationUtil.AnimationListener
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * Fallback price text used when a formatter returns null or the buy price is absent; it
         * sits in the companion, so one value serves every holder.
         */
        private var defaultPrice = "0000.00"
    }

    private val indicatorView = itemView.findViewById(R.id.iv_indicator) as ImageView
    private val titleView = itemView.findViewById(R.id.tv_title) as TextView
    private val sellPriceView = itemView.findViewById(R.id.tv_sell_price) as TextView
    private val buyPriceView = itemView.findViewById(R.id.tv_buy_price) as TextView
    private val rangeView = itemView.findViewById(R.id.tv_range) as TextView
    private val animView = itemView.findViewById(R.id.view_anim) as View


    @SuppressLint("SetTextI18n")
    fun bind(columnType: Int, forex: TradeQuote?) {
        // The header is set before the null check, so a null quote still reaches bindHeader, which
        // matches no id there and leaves the title and icon as last bound.
        bindHeader(forex)
        if (forex == null) {
            return
        }
        // Both USDJPY ids show two decimals; any other id, such as EURUSD_C_1M_DIMO, shows four.
        if (forex.productId == "USDJPY_C_1M_DIMO" || forex.productId == "USDJPY_P_1M_DIMO") {
            sellPriceView.text = PriceFormatter.formatPrice2(forex.sell) ?: defaultPrice
            // A null buy skips the formatter and shows defaultPrice directly.
            buyPriceView.text =
                forex.buy?.let { PriceFormatter.formatPrice2(it) } ?: defaultPrice
        } else {
            sellPriceView.text = PriceFormatter.formatPrice4(forex.sell) ?: defaultPrice
            buyPriceView.text =
                forex.buy?.let { PriceFormatter.formatPrice4(it) } ?: defaultPrice
        }
        bindRangeText(columnType, forex)
        // The change text is white because it sits on the coloured rounded background chosen
        // below.
        rangeView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))

        // Only status "O" is coloured and animated; any other value, including null, takes the
        // grey branch.
        if (forex.marketStatus == "O") {
            val imgRes: Int
            // Only the exact string "increasing" picks red and the up drawable; every other
            // status, null included, falls to green and the down drawable.
            if (forex.status == "increasing") {
                imgRes = R.drawable.refresh_trade_up
                sellPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_red))
                buyPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_red))
                rangeView.setBackgroundResource(R.drawable.round_corner_red_bg)
            } else {
                imgRes = R.drawable.refresh_trade_down
                sellPriceView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.cmb_green
                    )
                )
                buyPriceView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.cmb_green
                    )
                )
                rangeView.setBackgroundResource(R.drawable.round_corner_green_bg)
            }
            // This throws if selectedFlags is null when the quote is bound.
            TradeAnimationUtil.animateAndTag(
                animView,
                this.columnType,
                selectedFlags!!,
                adapterPosition,
                forex,
                imgRes,
                clickListener
            )
        } else {
            // The grey branch never calls TradeAnimationUtil, so no animation is started for a
            // market that is not "O".
            sellPriceView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.cmb_grey
                )
            )
            buyPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.cmb_grey))
            rangeView.setBackgroundResource(R.drawable.round_corner_gray_bg)
        }
    }

    /**
     * columnType 0 shows the rate as a percentage and 1 shows the signed range with the same two-
     * or four-decimal split as the prices; any other value leaves the previous text in place.
     */
    fun bindRangeText(columnType: Int, forex: TradeQuote) {
        when (columnType) {
            0 -> {
                rangeView.text = PriceFormatter.formatPercent(forex.rate) ?: "- -"
            }
            1 -> {
                if (forex.productId == "USDJPY_C_1M_DIMO" || forex.productId == "USDJPY_P_1M_DIMO") {
                    rangeView.text =
                        PriceFormatter.formatSignedPrice2(forex.range) ?: "- -"
                } else {
                    rangeView.text =
                        PriceFormatter.formatSignedPrice4(forex.range) ?: "- -"
                }
            }
        }
    }

    /**
     * The eight ids map onto four pair titles; ids containing _C_ get the ic_rise icon and those
     * with _P_ get ic_fail. An unknown or null id sets neither view, so a recycled holder keeps
     * the old title.
     */
    private fun bindHeader(forex: TradeQuote?) {
        when (forex?.productId) {
            "USDJPY_C_1M_DIMO" -> {
                //美元/JPY
                titleView.text = itemView.context.getString(R.string.forex_usd_jpy)
                indicatorView.setImageResource(R.drawable.ic_rise)
            }
            "EURUSD_C_1M_DIMO" -> {
                //欧元/美元
                titleView.text = itemView.context.getString(R.string.forex_eur_usd)
                indicatorView.setImageResource(R.drawable.ic_rise)
            }
            "AUDUSD_C_1M_DIMO" -> {
                //澳元/美元
                titleView.text = itemView.context.getString(R.string.forex_and_usd)
                indicatorView.setImageResource(R.drawable.ic_rise)
            }
            "GBPUSD_C_1M_DIMO" -> {
                //英镑/美元
                titleView.text = itemView.context.getString(R.string.forex_gbp_usd)
                indicatorView.setImageResource(R.drawable.ic_rise)
            }
            "USDJPY_P_1M_DIMO" -> {
                //美元/JPY
                titleView.text = itemView.context.getString(R.string.forex_usd_jpy)
                indicatorView.setImageResource(R.drawable.ic_fail)
            }
            "EURUSD_P_1M_DIMO" -> {
                //欧元/美元
                titleView.text = itemView.context.getString(R.string.forex_eur_usd)
                indicatorView.setImageResource(R.drawable.ic_fail)
            }
            "AUDUSD_P_1M_DIMO" -> {
                //澳元/美元
                titleView.text = itemView.context.getString(R.string.forex_and_usd)
                indicatorView.setImageResource(R.drawable.ic_fail)
            }
            "GBPUSD_P_1M_DIMO" -> {
                //英镑/美元
                titleView.text = itemView.context.getString(R.string.forex_gbp_usd)
                indicatorView.setImageResource(R.drawable.ic_fail)
            }
        }

    }
}
