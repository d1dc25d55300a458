/*
 * Holds a short account status reply parsed by Gson: a margin flag, a message and the user's
 * identifiers.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null when its key is absent.
 */
data class AccountState(
  @SerializedName("hasMarginAccount")
  var hasMarginAccount : Boolean? = null,
  @SerializedName("message")
  var message : String? = null,
  @SerializedName("userAccount")
  var userAccount : String? = null,
  @SerializedName("username")
  var username : String? = null
)
