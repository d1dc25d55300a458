/*
 * Serializable Gson data class holding five nullable account scores (capital strength, trade
 * frequency, max drawdown, profitability, total trade volume) and a comment string. Its equals,
 * hashCode and toString are value-based over all six fields. The masked constructor lets callers
 * null out any subset of arguments, and the no-arg constructor uses it to start with every field
 * null.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountAbility implements Serializable {
  /**
   * 资金实力
   */
  @SerializedName("capitalStrength")
  private Double capitalStrength;

  /**
   * 交易频率
   */
  @SerializedName("tradeFrequency")
  private Double tradeFrequency;

  /**
   * 最大回撤
   */
  @SerializedName("maxDrawdown")
  private Double maxDrawdown;

  /**
   * 盈利能力
   */
  @SerializedName("profitability")
  private Double profitability;

  /**
   * 历史交易总额
   */
  @SerializedName("totalTradeVolume")
  private Double totalTradeVolume;

  /**
   * 能力评语
   */
  @SerializedName("comments")
  private String comments;

  public AccountAbility(Double capitalStrength, Double tradeFrequency, Double maxDrawdown,
      Double profitability, Double totalTradeVolume, String comments) {
    this.capitalStrength = capitalStrength;
    this.tradeFrequency = tradeFrequency;
    this.maxDrawdown = maxDrawdown;
    this.profitability = profitability;
    this.totalTradeVolume = totalTradeVolume;
    this.comments = comments;
  }

  /**
   * Each set bit of mask replaces one argument with null, in parameter order from bit 1 for
   * capitalStrength to bit 32 for comments. For example, mask 5 nulls capitalStrength and
   * maxDrawdown and keeps the rest. The marker argument is ignored.
   */
  public AccountAbility(Double capitalStrength, Double tradeFrequency, Double maxDrawdown,
      Double profitability, Double totalTradeVolume, String comments, int mask,
      DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? null : capitalStrength, (mask & 2) != 0 ? null : tradeFrequency,
        (mask & 4) != 0 ? null : maxDrawdown, (mask & 8) != 0 ? null : profitability,
        (mask & 16) != 0 ? null : totalTradeVolume, (mask & 32) != 0 ? null : comments);
  }

  /**
   * Mask 63 is all six bits set, so every field starts null.
   */
  public AccountAbility() {
    this(null, null, null, null, null, null, 63, null);
  }

  /**
   * Applies null-aware equality to each field in turn, so two null values match. Any argument that
   * is not an AccountAbility, including null, yields false.
   */
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (object instanceof AccountAbility) {
      AccountAbility other = (AccountAbility) object;
      if (Intrinsics.areEqual(this.capitalStrength, other.capitalStrength) && Intrinsics.areEqual(
          this.tradeFrequency, other.tradeFrequency) && Intrinsics.areEqual(this.maxDrawdown,
          other.maxDrawdown) && Intrinsics.areEqual(this.profitability, other.profitability)
          && Intrinsics.areEqual(this.totalTradeVolume, other.totalTradeVolume)
          && Intrinsics.areEqual(this.comments, other.comments)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Adds each field's hash and multiplies by 31 before the next, with null counting as 0. Field
   * order therefore matters, and objects equal under equals get equal hashes.
   */
  public int hashCode() {
    Double value = this.capitalStrength;
    int result = (value != null ? value.hashCode() : 0) * 31;
    value = this.tradeFrequency;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.maxDrawdown;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.profitability;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.totalTradeVolume;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    String text = this.comments;
    return result + (text != null ? text.hashCode() : 0);
  }

  public String toString() {
    return "AccountAbility(capitalStrength=" + this.capitalStrength + ", tradeFrequency="
        + this.tradeFrequency + ", maxDrawdown=" + this.maxDrawdown + ", profitability="
        + this.profitability + ", totalTradeVolume=" + this.totalTradeVolume + ", comments="
        + this.comments + ')';
  }
}
