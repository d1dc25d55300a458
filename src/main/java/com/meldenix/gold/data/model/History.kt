/*
 * Gson model of one feedback entry. It keeps its images as a list of strings and its time as an
 * unparsed string.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class History(
    @SerializedName("id")
    var id: Int,
    @SerializedName("content")
    var content: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("images")
    var images: List<String>,
    @SerializedName("time")
    var time: String
)
