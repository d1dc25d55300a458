/*
 * Gson model pairing an instrument ID with its list of TradeQuote entries.
 */
package com.meldenix.gold.data.model

import com.meltara.plugin.transaction.data.model.TradeQuote
import com.google.gson.annotations.SerializedName

/**
 * The JSON key price fills the property list.
 */
data class Price(
        @SerializedName("instrumentId")
        var instrumentId: String? = null,
        @SerializedName("price")
        var list: List<TradeQuote>? = null
)
