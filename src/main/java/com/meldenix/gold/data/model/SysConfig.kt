/*
 * Gson-mapped system configuration holding several URLs, a forbidden-words string and a flag; it
 * implements java.io.Serializable so it can travel as a serialized value.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key showGodOfWealth fills isShowGodOfWealth, which defaults to false, and
 * noviceSchoolUrl is the only parameter without a default.
 */
data class SysConfig(
    @SerializedName("noviceSchoolUrl") var noviceSchoolUrl: List<String>,
    @SerializedName("registerUrl") var registerUrl: String? = null,
    @SerializedName("senorUrl") var senorUrl: String? = null,
    @SerializedName("forbiddenWords") var forbiddenWords: String? = null,
    @SerializedName("godOfWealthSharedUrl") var godOfWealthSharedUrl: String? = null,
    @SerializedName("showGodOfWealth") var isShowGodOfWealth: Boolean = false,
    @SerializedName("ywtAccountRegisterUrl") var ywtAccountRegisterUrl: String? = null
): Serializable {

}
