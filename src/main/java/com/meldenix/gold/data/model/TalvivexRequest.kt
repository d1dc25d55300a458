/*
 * Gson serializes it as JSON with the keys action and data.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class TalvivexRequest (@SerializedName("action") val action: String,
                        @SerializedName("data") val data: TalvivexRequestExtra
)
