/*
 * Gson model for an SMS sign-in reply holding a nested SignInResponse under the token key and a
 * result status string. It has read-only getters and value-based equals, hashCode and toString.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SmsSignInResponse {
  @SerializedName("token")
  private SignInResponse token;
  @SerializedName("resultStatus")
  private String resultStatus;

  public SmsSignInResponse(SignInResponse token, String resultStatus) {
    this.token = token;
    this.resultStatus = resultStatus;
  }

  /**
   * Bit 1 of mask nulls token and bit 2 nulls resultStatus. The marker argument is ignored.
   */
  public SmsSignInResponse(SignInResponse token, String resultStatus, int mask,
      DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? null : token, (mask & 2) != 0 ? null : resultStatus);
  }

  public final SignInResponse getToken() {
    return this.token;
  }

  public final String getResultStatus() {
    return this.resultStatus;
  }

  /**
   * Mask 3 starts both fields null.
   */
  public SmsSignInResponse() {
    this(null, null, 3, null);
  }

  public boolean equals(Object object) {
    if (this != object) {
      if (object instanceof SmsSignInResponse) {
        SmsSignInResponse other = (SmsSignInResponse) object;
        // Token equality depends on SignInResponse's own equals.
        if (Intrinsics.areEqual(this.token, other.token) && Intrinsics.areEqual(this.resultStatus,
            other.resultStatus)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Computes tokenHash * 31 + statusHash, with null counting as 0. For example, a null token gives
   * just the status hash.
   */
  public int hashCode() {
    SignInResponse tokenValue = this.token;
    int result = tokenValue != null ? tokenValue.hashCode() : 0;
    String status = this.resultStatus;
    return result * 31 + (status != null ? status.hashCode() : 0);
  }

  public String toString() {
    return "SmsSignInResponse(token=" + this.token + ", resultStatus=" + this.resultStatus + ')';
  }
}
