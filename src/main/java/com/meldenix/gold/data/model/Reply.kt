/*
 * A Gson-mapped reply with a numeric id, sender, text content, type, image strings and time; no
 * field has a default.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class Reply (
    @SerializedName("id") var id:Int,
    @SerializedName("from") var from:String,
    @SerializedName("content") var content:String,
    @SerializedName("type") var type:String,
    @SerializedName("images") var images:List<String>,
    @SerializedName("time") var time:String
)
