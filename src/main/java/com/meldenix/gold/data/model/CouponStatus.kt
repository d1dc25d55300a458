/*
 * Gson model that wraps a single boolean read from the JSON key status.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class CouponStatus(
    @SerializedName("status")
    val status: Boolean
)
