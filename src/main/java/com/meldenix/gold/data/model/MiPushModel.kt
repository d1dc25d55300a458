/*
 * Pairs a push id with a device id for Gson, and either may be null.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class MiPushModel(
    @SerializedName("miPushId")
    val miPushId: String? = null,

    @SerializedName("deviceId")
    val deviceId: String? = null
)
