/*
 * Holds three ranks, for monthly trade volume, total assets and monthly profit, each mapped by
 * Gson to its key. Each rank is a nullable Double and must be checked before unboxing. The no-arg
 * constructor leaves all three null.
 */
package com.meldenix.gold.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class RankInfo implements Serializable {
   @SerializedName("monthTradeVolumeRank")
   private Double monthTradeVolumeRank;
   @SerializedName("totalAssetsRank")
   private Double totalAssetsRank;
   @SerializedName("monthProfitRank")
   private Double monthProfitRank;

   public final Double getMonthTradeVolumeRank() {
      return this.monthTradeVolumeRank;
   }

   public final void setMonthTradeVolumeRank(Double monthTradeVolumeRank) {
      this.monthTradeVolumeRank = monthTradeVolumeRank;
   }

   public final Double getTotalAssetsRank() {
      return this.totalAssetsRank;
   }

   public final void setTotalAssetsRank(Double totalAssetsRank) {
      this.totalAssetsRank = totalAssetsRank;
   }

   public final Double getMonthProfitRank() {
      return this.monthProfitRank;
   }

   public final void setMonthProfitRank(Double monthProfitRank) {
      this.monthProfitRank = monthProfitRank;
   }

   /**
    * Stores the three ranks in argument order; the other constructors delegate here.
    */
   public RankInfo(Double monthTradeVolumeRank, Double totalAssetsRank, Double monthProfitRank) {
      this.monthTradeVolumeRank = monthTradeVolumeRank;
      this.totalAssetsRank = totalAssetsRank;
      this.monthProfitRank = monthProfitRank;
   }

   // Uses null for each argument whose bit is set in the mask.
   public RankInfo(Double monthTradeVolumeRank, Double totalAssetsRank, Double monthProfitRank, int mask, DefaultConstructorMarker marker) {
      // Bit 1 is monthTradeVolumeRank, 2 is totalAssetsRank and 4 is monthProfitRank. For example,
      // mask 6 keeps only monthTradeVolumeRank. The marker argument is never read.
      this((mask & 1) != 0 ? (Double)null : monthTradeVolumeRank,
            (mask & 2) != 0 ? (Double)null : totalAssetsRank,
            (mask & 4) != 0 ? (Double)null : monthProfitRank);
   }

   public RankInfo() {
      // 7 is 1+2+4, so all three ranks start null.
      this((Double)null, (Double)null, (Double)null, 7, (DefaultConstructorMarker)null);
   }
}
