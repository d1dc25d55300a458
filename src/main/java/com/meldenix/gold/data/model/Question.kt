/*
 * A Gson-mapped question with its answer; every field is nullable and defaults to null.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class Question(
        @SerializedName("id") var id:String? = null,
        @SerializedName("question") var question:String? =null,
        @SerializedName("answer") var answer:String? = null
)
