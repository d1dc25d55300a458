/*
 * Gson model of one asset breakdown: occupied and usable deposit, other assets, floating profit
 * and the account total.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * totalAssets is read as sent and is not computed from the other four fields.
 */
data class ProfileAssetChild(
        @SerializedName("occupiedDeposit") // 已占用保证金
        var occupiedDeposit: Double? = null,
        @SerializedName("usableDeposit") // 可用保证金
        var usableDeposit: Double? = null,
        @SerializedName("otherAssets") // 其他资金
        var otherAssets: Double? = null,
        @SerializedName("floatProfit") // 浮动盈亏
        var floatProfit: Double? = null,
        @SerializedName("totalAssets") // 账户总额
        var totalAssets: Double? = null
)
