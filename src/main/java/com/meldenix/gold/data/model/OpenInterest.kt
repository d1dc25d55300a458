/*
 * Gson model of one open position entry, with lot, product, instrument, currency and settlement
 * fields; each field is nullable, so a partial JSON record still parses.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; callers must
 * null-check each numeric field before doing arithmetic.
 */
data class OpenInterest(
        @SerializedName("lot")
        var lot: Double? = null,
        @SerializedName("cashType")
        var cashType: String? = null,
        @SerializedName("productId") // 产品ID
        var productId: String? = null,
        @SerializedName("instrumentId") // 合约代码
        var instrumentId: String? = null,
        @SerializedName("settleCurrency") // 币种
        var settleCurrency: String? = null,
        @SerializedName("position1")
        var position1: Double? = null,
        @SerializedName("position2")
        var position2: Double? = null,
        @SerializedName("rollMode")
        var rollMode: String? = null,
        @SerializedName("currencyId")
        var currencyId: String? = null,
        @SerializedName("sign")
        var sign: String? = null,
        @SerializedName("settAmount")
        var settAmount: Double? = null

)
