/*
 * Pairs one feedback entry, held as a History, with its list of Reply objects.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class FeedbackHistory(
    @SerializedName("feedback")
    var feedback: History,
    @SerializedName("replies")
    var replies: List<Reply>
)
