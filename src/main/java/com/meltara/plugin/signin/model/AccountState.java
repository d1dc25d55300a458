/*
 * Gson model for an account status reply carrying a nullable margin-account flag, a message, the
 * account number and the user's name. Its equals, hashCode and toString are value-based over all
 * four fields. Unlike AccountInfo, it is not Serializable and the flag is a boxed Boolean, so a
 * flag absent from the JSON stays null rather than false.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountState {
  /**
   * 是不是有保证金账户
   */
  @SerializedName("hasMarginAccount")
  private Boolean hasMarginAccount;

  /**
   * 信息
   */
  @SerializedName("message")
  private String message;

  /**
   * 用户账号
   */
  @SerializedName("userAccount")
  private String userAccount;

  /**
   * 用户名，如 张三
   */
  @SerializedName("username")
  private String username;

  /**
   * May return null, so callers must not unbox it directly into a boolean.
   */
  public final Boolean getHasMarginAccount() {
    return this.hasMarginAccount;
  }

  public AccountState(Boolean hasMarginAccount, String message, String userAccount, String username) {
    this.hasMarginAccount = hasMarginAccount;
    this.message = message;
    this.userAccount = userAccount;
    this.username = username;
  }

  /**
   * Bits 1, 2, 4 and 8 of mask null hasMarginAccount, message, userAccount and username
   * respectively. For example, mask 9 nulls the flag and the name.
   */
  public AccountState(Boolean hasMarginAccount, String message, String userAccount, String username, int mask, DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? (Boolean) null : hasMarginAccount, (mask & 2) != 0 ? (String) null : message, (mask & 4) != 0 ? (String) null : userAccount, (mask & 8) != 0 ? (String)null : username);
  }

  /**
   * Mask 15 sets all four bits, so every field starts null.
   */
  public AccountState() {
    this((Boolean) null, (String) null, (String) null, (String) null, 15, (DefaultConstructorMarker) null);
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    } else if (!(object instanceof AccountState)) {
      return false;
    } else {
      AccountState other = (AccountState)object;
      return !Intrinsics.areEqual(this.hasMarginAccount, other.hasMarginAccount) ? false : (!Intrinsics.areEqual(this.message, other.message) ? false : (!Intrinsics.areEqual(this.userAccount, other.userAccount) ? false : Intrinsics.areEqual(this.username, other.username)));
    }
  }

  /**
   * Folds the four fields with multiplier 31 in declaration order, with null counting as 0.
   */
  public int hashCode() {
    Boolean flag = this.hasMarginAccount;
    int result = (flag != null ? flag.hashCode() : 0) * 31;
    String text = this.message;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.userAccount;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.username;
    return result + (text != null ? text.hashCode() : 0);
  }

  public String toString() {
    return "AccountState(hasMarginAccount=" + this.hasMarginAccount + ", message=" + this.message + ", userAccount=" + this.userAccount + ", username=" + this.username + ")";
  }
}
