/*
 * Carries an activity's status flag, expiry time and whether enough invitations were made.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so each value must be passed when it is built in code.
 */
data class ActivityIsExpired(

  @SerializedName("status")
  var status : Boolean,

  @SerializedName("expiredTime")
  var expiredTime : String,

  @SerializedName("isInviteEnough")
  var isInviteEnough : Boolean)
