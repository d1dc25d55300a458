/*
 * Gson model that holds one domain string, which can be changed after parsing.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

data class Domains(
    @SerializedName("domain")
    var domain: String
)
