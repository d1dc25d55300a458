/*
 * Binds the JSON keyList array to a list of strings.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * The list has no default, so it must be passed when it is built in code.
 */
data class UploadImage(
        @SerializedName("keyList")
        var keyList: List<String>

)
