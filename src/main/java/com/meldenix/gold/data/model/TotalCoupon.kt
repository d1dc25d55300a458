/*
 * A Gson-mapped coupon total whose count and expiry date are both strings.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class TotalCoupon(
   @SerializedName("totalCount") val totalCount:String,
   @SerializedName("expiredDate") val expiredDate:String
)
