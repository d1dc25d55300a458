/*
 * Gson parses one coupon into this data class, with each field bound by @SerializedName to the
 * JSON key of the same name.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts, dates and states all stay strings, so callers must parse them. Only notifyState is var
 * and can change after parsing.
 */
data class Coupon(
    @SerializedName("couponStateName")
    val couponStateName: String,
    @SerializedName("faceValue")
    val faceValue: String,
    @SerializedName("receiveAt")
    val receiveAt: String,
    @SerializedName("userAccount")
    val userAccount: String,
    @SerializedName("effectiveAt")
    val effectiveAt: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("expireAt")
    val expireAt: String,
    @SerializedName("couponState")
    val couponState: String,
    @SerializedName("newCustomerTel")
    val newCustomerTel: String,
    @SerializedName("notifyState")
    var notifyState: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("usedCouponAmount")
    val usedCouponAmount: String
)
