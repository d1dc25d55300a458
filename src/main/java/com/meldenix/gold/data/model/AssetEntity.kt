/*
 * Groups a profile's asset data with its position list and price list, all read from one JSON
 * object.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each part is nullable and stays null when its key is missing.
 */
data class AssetEntity(

        @SerializedName("asset")
        var asset: ProfileAsset? = null,

        @SerializedName("position")
        var position: List<OpenInterest>? = null,

        @SerializedName("prices")
        var prices: List<Price>? = null
)
