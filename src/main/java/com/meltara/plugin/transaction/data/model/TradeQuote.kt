/*
 * Holds one product quote decoded by Gson, with each JSON key mapped to a property through
 * @SerializedName. Prices and status fields are nullable and default to null, while the name,
 * type, decimals and changed flag have non-null defaults.
 */
package com.meltara.plugin.transaction.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and fields missing
 * from the JSON keep these defaults.
 */
data class TradeQuote(
        @SerializedName("productId") var productId: String? = null,
        @SerializedName("instrumentId") val instrumentId: String? = null,
        @SerializedName("open") var open: Double? = null,
        @SerializedName("close") var close: Double? = null,
        @SerializedName("mid") var mid: Double? = null,
        @SerializedName("buy") var buy: Double? = null,
        @SerializedName("sell") var sell: Double? = null,
        @SerializedName("high") var high: Double? = null,
        @SerializedName("low") var low: Double? = null,
        @SerializedName("rate") var rate: Double? = null,
        @SerializedName("range") var range: Double? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("marketStatus") var marketStatus: String? = null,
        @SerializedName("midPriceChanged") var midPriceChanged: Boolean = false,
        @SerializedName("productName") var productName: String = "",
        @SerializedName("productType") val productType: String = "",
        @SerializedName("decimals") val decimals: Int = 0,
        @SerializedName("settRate") val settRate: Double? = 0.0


) {
    /**
     * A status of "C" or "c" gives true, and a null status gives false.
     */
    val isMarketClosed: Boolean
        get() = marketStatus?.toLowerCase() == "c"
}
