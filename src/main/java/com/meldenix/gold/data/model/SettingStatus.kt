/*
 * Gson-mapped settings with two text fields, a nullable int and mobile, all defaulting to null.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class SettingStatus (
        @SerializedName("news") var news:String? = null,
        @SerializedName("transaction") var transaction:String? = null,
        @SerializedName("backgroundOnlineTime") var backgroundOnlineTime:Int? = null,
        @SerializedName("mobile") var mobile:String?=null
) {
    /**
     * ON and OFF are compile-time constants, usable without an instance.
     */
    companion object {
        const val ON = "on"
        const val OFF = "off"
    }
}
