/*
 * A Gson-mapped wrapper around a single nullable shareUrl string.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class ShareResponse (
        @SerializedName("shareUrl") var shareUrl:String? = null
)
