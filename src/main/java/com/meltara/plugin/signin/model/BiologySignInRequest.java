/*
 * Gson request body for biometric sign-in carrying a device id, an account, a device refresh token
 * and an encryption flag. All four are set once in the constructor, since the class has no
 * setters. It has no no-arg constructor, and equals, hashCode and toString cover all four fields.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BiologySignInRequest {
  /**
   * 设备ID
   */
  @SerializedName("deviceId")
  private String deviceId;

  /**
   *  账户
   */
  @SerializedName("account")
  private String account;

  /**
   * Serialized under the key deviceRefreshToken, although the constructor parameter and toString
   * call it deviceToken.
   */
  @SerializedName("deviceRefreshToken")
  private final String deviceRefreshToken;

  @SerializedName("encryptFlag")
  private String encryptFlag;

  /**
   * Arguments are stored without checks, and nulls are kept as given.
   */
  public BiologySignInRequest(String deviceId, String account,
      String deviceToken, String encryptFlag) {
    this.deviceId = deviceId;
    this.account = account;
    this.deviceRefreshToken = deviceToken;
    this.encryptFlag = encryptFlag;
  }

  /**
   * Compares all four fields with null-aware equality; only another BiologySignInRequest can be
   * equal.
   */
  public boolean equals(Object object) {
    if (this != object) {
      if (object instanceof BiologySignInRequest) {
        BiologySignInRequest other = (BiologySignInRequest) object;
        if (Intrinsics.areEqual(this.deviceId, other.deviceId) && Intrinsics.areEqual(this.account,
            other.account) && Intrinsics.areEqual(this.deviceRefreshToken,
            other.deviceRefreshToken) && Intrinsics.areEqual(this.encryptFlag, other.encryptFlag)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Uses the same field order as equals, with multiplier 31 and null counting as 0.
   */
  public int hashCode() {
    String text = this.deviceId;
    int result = (text != null ? text.hashCode() : 0) * 31;
    text = this.account;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.deviceRefreshToken;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.encryptFlag;
    return result + (text != null ? text.hashCode() : 0);
  }

  public String toString() {
    return "BiologySignInRequest(deviceId=" + this.deviceId + ", account=" + this.account + ", deviceToken=" + this.deviceRefreshToken + ", encryptFlag=" + this.encryptFlag + ')';
  }
}
