/*
 * Gson model of account metrics: five numeric values and a text comment, marked Serializable for
 * Java serialization.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so an absent JSON key stays null rather than zero.
 */
data class AccountAbility(
        @SerializedName("capitalStrength")
        var capitalStrength: Double? = null,
        @SerializedName("tradeFrequency")
        var tradeFrequency: Double? = null,
        @SerializedName("maxDrawdown")
        var maxDrawdown: Double? = null,
        @SerializedName("profitability")
        var profitability: Double? = null,
        @SerializedName("totalTradeVolume")
        var totalTradeVolume: Double? = null,
        @SerializedName("comments")
        var comments: String? = null
) : Serializable
