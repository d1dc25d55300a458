/*
 * A Gson-mapped question category whose nullable id and name default to null.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class QuestionCategory(
        @SerializedName("id") var id:String? = null,
        @SerializedName("name") var name:String? =null
)
