/*
 * Carries one message's payload as Gson reads it from JSON, with each field bound to the key named
 * in its annotation.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is optional, and type stays -1 when the JSON has no type key.
 */
data class MessageContent(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("time")
    var time: String? = null,

    @SerializedName("calendarId")
    var calendarId: String? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("imageUrl")
    var imageUrl: String? = null,

    @SerializedName("type")
    var type: Int = -1,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("extend")
    var extend: String? = null

)
