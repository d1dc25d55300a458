/*
 * Wraps a MessageContent payload with its id, user, creation time and type for Gson.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * A missing id reads as 0, and a missing messageType reads as -1.
 */
data class MessageModel(
    @SerializedName("id")
    var id: Long = 0L,

    @SerializedName("content")
    var content: MessageContent? = null,

    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("createdAt")
    var createdAt: Long? = null,

    @SerializedName("messageType")
    var messageType: Int = -1
)
