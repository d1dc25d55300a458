/*
 * Serializable Gson holder for three nullable rank values: monthly trade volume rank, total assets
 * rank and monthly profit rank. It does not override equals or hashCode, so instances compare by
 * identity.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccountRank implements Serializable {
  /**
   * 月累计交易量等级
   */
  @SerializedName("monthTradeVolumeRank")
  private Double monthTradeVolumeRank;

  /**
   * 总资产排名
   */
  @SerializedName("totalAssetsRank")
  private Double totalAssetsRank;

  /**
   * 月累计盈亏排名
   */
  @SerializedName("monthProfitRank")
  private Double monthProfitRank;

  public AccountRank(Double monthTradeVolumeRank, Double totalAssetsRank, Double monthProfitRank) {
    this.monthTradeVolumeRank = monthTradeVolumeRank;
    this.totalAssetsRank = totalAssetsRank;
    this.monthProfitRank = monthProfitRank;
  }

  /**
   * Bits 1, 2 and 4 of mask null the first, second and third argument respectively.
   */
  public AccountRank(Double monthTradeVolumeRank, Double totalAssetsRank, Double monthProfitRank,
      int mask, DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? null : monthTradeVolumeRank, (mask & 2) != 0 ? null : totalAssetsRank,
        (mask & 4) != 0 ? null : monthProfitRank);
  }

  /**
   * Mask 7 sets all three bits, so every rank starts null.
   */
  public AccountRank() {
    this(null, null, null, 7, null);
  }
}
