/*
 * Serializable Gson data class describing one user's account: name and account strings, a
 * margin-account flag, three asset summaries under the rmb, usd and overview keys, a rank, an
 * ability object, and a profile image with its hash key. Only the four string fields have getters;
 * the other six fields have no accessors in this class. Equals, hashCode and toString each cover
 * all ten fields in declaration order. Nested objects are compared through their own equals, so
 * two AccountInfo values count as equal only when they share the same AccountRank instance or both
 * have none, because AccountRank does not override equals.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountInfo implements Serializable {
  /**
   * 用户名
   */
  @SerializedName("username")
  private String username;

  /**
   * 用户账户
   */
  @SerializedName("userAccount")
  private String userAccount;

  /**
   * 是否有保证金账户
   */
  @SerializedName("hasMarginAccount")
  private boolean hasMarginAccount;

  /**
   * rmb账户
   */
  @SerializedName("rmb")
  private AssetSummary rmbAccount;

  /**
   * 美元账户
   */

  @SerializedName("usd")
  private AssetSummary usdAccount;

  /**
   * 账户总览
   */

  @SerializedName("overview")
  private AssetSummary overviewAccount;

  /**
   * 账户等级实体
   */

  @SerializedName("rank")
  private AccountRank accountRank;

  /**
   * 账户能力实体
   */

  @SerializedName("ability")
  private AccountAbility ability;

  /**
   * 用户资料头像
   */
  @SerializedName("profileImage")
  private String profileImage;

  /**
   * 用户资料哈希
   */
  @SerializedName("imageHashKey")
  private String imageHashKey;

  public final String getUsername() {
    return this.username;
  }

  public final String getUserAccount() {
    return this.userAccount;
  }

  public final String getProfileImage() {
    return this.profileImage;
  }

  public final String getImageHashKey() {
    return this.imageHashKey;
  }

  /**
   * Stores the arguments as given with no checks. The parameter isHasMarginAccount maps to the
   * field hasMarginAccount.
   */
  public AccountInfo(String username, String userAccount, boolean isHasMarginAccount,
      AssetSummary rmbAccount, AssetSummary usdAccount, AssetSummary overviewAccount,
      AccountRank accountRank, AccountAbility ability, String profileImage,
      String imageHashKey) {
    this.username = username;
    this.userAccount = userAccount;
    this.hasMarginAccount = isHasMarginAccount;
    this.rmbAccount = rmbAccount;
    this.usdAccount = usdAccount;
    this.overviewAccount = overviewAccount;
    this.accountRank = accountRank;
    this.ability = ability;
    this.profileImage = profileImage;
    this.imageHashKey = imageHashKey;
  }

  /**
   * Bits 1 to 512 of mask each select one parameter, in order, to be replaced by its default. The
   * default is null for objects and false for the margin flag, which is bit 4. For example, mask 6
   * resets userAccount and the margin flag.
   */
  public AccountInfo(String username, String userAccount, boolean isHasMarginAccount,
      AssetSummary rmbAccount, AssetSummary usdAccount, AssetSummary overviewAccount,
      AccountRank accountRank, AccountAbility ability, String profileImage, String imageHashKey,
      int mask, DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? null : username, (mask & 2) != 0 ? null : userAccount,
        (mask & 4) != 0 ? false : isHasMarginAccount, (mask & 8) != 0 ? null : rmbAccount,
        (mask & 16) != 0 ? null : usdAccount, (mask & 32) != 0 ? null : overviewAccount,
        (mask & 64) != 0 ? null : accountRank, (mask & 128) != 0 ? null : ability,
        (mask & 256) != 0 ? null : profileImage, (mask & 512) != 0 ? null : imageHashKey);
  }

  /**
   * Mask 1023 sets all ten bits, giving null strings and objects and a false margin flag.
   */
  public AccountInfo() {
    this(null, null, false, null, null, null, null, null, null, null, 1023, null);
  }

  /**
   * Checks fields in declaration order and returns false at the first mismatch. The primitive flag
   * is compared with != and the rest with null-aware equality.
   */
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    } else if (!(object instanceof AccountInfo)) {
      return false;
    } else {
      AccountInfo other = (AccountInfo) object;
      return !Intrinsics.areEqual(this.username, other.username) ? false : (!Intrinsics.areEqual(
          this.userAccount, other.userAccount) ? false : (this.hasMarginAccount
          != other.hasMarginAccount ? false : (!Intrinsics.areEqual(this.rmbAccount,
          other.rmbAccount) ? false : (!Intrinsics.areEqual(this.usdAccount, other.usdAccount)
          ? false : (!Intrinsics.areEqual(this.overviewAccount, other.overviewAccount) ? false
          : (!Intrinsics.areEqual(this.accountRank, other.accountRank) ? false : (!Intrinsics.areEqual(
              this.ability, other.ability) ? false : (!Intrinsics.areEqual(this.profileImage,
              other.profileImage) ? false : Intrinsics.areEqual(this.imageHashKey, other.imageHashKey)))))))));
    }
  }

  /**
   * Uses the same 31-based fold as the other models, with null fields contributing 0. It must stay
   * on the same fields as equals.
   */
  public int hashCode() {
    String text = this.username;
    int result = (text != null ? text.hashCode() : 0) * 31;
    text = this.userAccount;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    // The boolean contributes 1 for true and 0 for false.
    result = (result + (this.hasMarginAccount ? 1 : 0)) * 31;
    AssetSummary summary = this.rmbAccount;
    result = (result + (summary != null ? summary.hashCode() : 0)) * 31;
    summary = this.usdAccount;
    result = (result + (summary != null ? summary.hashCode() : 0)) * 31;
    summary = this.overviewAccount;
    result = (result + (summary != null ? summary.hashCode() : 0)) * 31;
    AccountRank rank = this.accountRank;
    result = (result + (rank != null ? rank.hashCode() : 0)) * 31;
    AccountAbility accountAbility = this.ability;
    result = (result + (accountAbility != null ? accountAbility.hashCode() : 0)) * 31;
    text = this.profileImage;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.imageHashKey;
    return result + (text != null ? text.hashCode() : 0);
  }

  /**
   * The margin flag is printed under the label isHasMarginAccount, not under its field name.
   */
  public String toString() {
    return "AccountInfo(username=" + this.username + ", userAccount=" + this.userAccount
        + ", isHasMarginAccount=" + this.hasMarginAccount + ", rmbAccount=" + this.rmbAccount
        + ", usdAccount=" + this.usdAccount + ", overviewAccount=" + this.overviewAccount
        + ", accountRank=" + this.accountRank + ", ability=" + this.ability + ", profileImage="
        + this.profileImage + ", imageHashKey=" + this.imageHashKey + ')';
  }
}
