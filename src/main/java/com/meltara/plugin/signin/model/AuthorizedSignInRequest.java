/*
 * Gson request body pairing a device id with an access code for authorized sign-in. Both fields
 * are mutable through setters, so a caller can build it empty and fill it in before serialization.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AuthorizedSignInRequest {
  /**
   * 设备ID
   */
  @SerializedName("deviceId")
  private String deviceId;

  /**
   * 公共平台的授权码
   */
  @SerializedName("cmbAccessCode")
  private String cmbAccessCode;

  public final void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public final void setCmbAccessCode(String cmbAccessCode) {
    this.cmbAccessCode = cmbAccessCode;
  }

  public AuthorizedSignInRequest(String deviceId, String cmbAccessCode) {
    this.deviceId = deviceId;
    this.cmbAccessCode = cmbAccessCode;
  }

  /**
   * Bit 1 of mask nulls deviceId and bit 2 nulls cmbAccessCode. The marker is ignored.
   */
  public AuthorizedSignInRequest(String deviceId, String cmbAccessCode, int mask,
      DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? (String)null : deviceId, (mask & 2) != 0 ? (String)null : cmbAccessCode);
  }

  /**
   * Mask 3 nulls both fields.
   */
  public AuthorizedSignInRequest() {
    this((String) null, (String) null, 3, (DefaultConstructorMarker) null);
  }

  /**
   * The identity test is written inverted here: the same object returns true in the else branch.
   * Otherwise both fields must match under null-aware equality.
   */
  public boolean equals(Object object) {
    if (this != object) {
      if (object instanceof AuthorizedSignInRequest) {
        AuthorizedSignInRequest other = (AuthorizedSignInRequest) object;
        if (Intrinsics.areEqual(this.deviceId, other.deviceId) && Intrinsics.areEqual(
            this.cmbAccessCode, other.cmbAccessCode)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    String text = this.deviceId;
    int result = (text != null ? text.hashCode() : 0) * 31;
    text = this.cmbAccessCode;
    return result + (text != null ? text.hashCode() : 0);
  }

  public String toString() {
    return "AuthorizedSignInRequest(deviceId=" + this.deviceId + ", cmbAccessCode="
        + this.cmbAccessCode + ')';
  }
}
