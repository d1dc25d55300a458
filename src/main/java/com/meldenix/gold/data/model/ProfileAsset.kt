/*
 * Groups three ProfileAssetChild breakdowns under the JSON keys usdCash, usd and rmb.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * A group missing from the JSON stays null.
 */
data class ProfileAsset(
        @SerializedName("usdCash")
        var usdCash: ProfileAssetChild? = null,
        @SerializedName("usd")
        var usd: ProfileAssetChild? = null,
        @SerializedName("rmb")
        var rmb: ProfileAssetChild? = null
)
