/*
 * Gson model with a required pageId and an optional messageInfo that defaults to null.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class TalvivexRequestExtra (@SerializedName("pageId") val pageId: String,
                              @SerializedName("messageInfo") val messageInfo: String? = null)
