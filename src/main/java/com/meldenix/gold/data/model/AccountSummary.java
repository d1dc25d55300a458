/*
 * Holds an account's asset, deposit, profit and monthly trading figures, which Gson maps from the
 * JSON key in each SerializedName. Every field is a boxed Double, so a figure is null when it was
 * never set or its key was absent, and readers must check for null before unboxing. The no-arg
 * constructor goes through the mask constructor, so every field starts null.
 */
package com.meldenix.gold.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class AccountSummary implements Serializable {
   @SerializedName("totalAssets")
   private Double totalAssets;
   @SerializedName("occupiedDeposit")
   private Double occupiedDeposit;
   @SerializedName("totalDeposit")
   private Double totalDeposit;
   @SerializedName("usableDeposit")
   private Double usableDeposit;
   @SerializedName("totalProfit")
   private Double totalProfit;
   @SerializedName("floatProfit")
   private Double floatProfit;
   @SerializedName("otherAssets")
   private Double otherAssets;
   @SerializedName("monthTradeVolume")
   private Double monthTradeVolume;
   @SerializedName("monthProfit")
   private Double monthProfit;

   public final Double getTotalAssets() {
      return this.totalAssets;
   }

   public final void setTotalAssets(Double totalAssets) {
      this.totalAssets = totalAssets;
   }

   public final Double getOccupiedDeposit() {
      return this.occupiedDeposit;
   }

   public final void setOccupiedDeposit(Double occupiedDeposit) {
      this.occupiedDeposit = occupiedDeposit;
   }

   public final Double getTotalDeposit() {
      return this.totalDeposit;
   }

   public final void setTotalDeposit(Double totalDeposit) {
      this.totalDeposit = totalDeposit;
   }

   public final Double getUsableDeposit() {
      return this.usableDeposit;
   }

   public final void setUsableDeposit(Double usableDeposit) {
      this.usableDeposit = usableDeposit;
   }

   public final Double getTotalProfit() {
      return this.totalProfit;
   }

   public final void setTotalProfit(Double totalProfit) {
      this.totalProfit = totalProfit;
   }

   public final Double getFloatProfit() {
      return this.floatProfit;
   }

   public final void setFloatProfit(Double floatProfit) {
      this.floatProfit = floatProfit;
   }

   public final Double getOtherAssets() {
      return this.otherAssets;
   }

   public final void setOtherAssets(Double otherAssets) {
      this.otherAssets = otherAssets;
   }

   public final Double getMonthTradeVolume() {
      return this.monthTradeVolume;
   }

   public final void setMonthTradeVolume(Double monthTradeVolume) {
      this.monthTradeVolume = monthTradeVolume;
   }

   public final Double getMonthProfit() {
      return this.monthProfit;
   }

   public final void setMonthProfit(Double monthProfit) {
      this.monthProfit = monthProfit;
   }

   /**
    * Takes the nine figures in field order and stores them unchanged. The other two constructors
    * delegate here, so this is the only place the fields are assigned.
    */
   public AccountSummary(Double totalAssets, Double occupiedDeposit, Double totalDeposit, Double usableDeposit, Double totalProfit, Double floatProfit, Double otherAssets, Double monthTradeVolume, Double monthProfit) {
      this.totalAssets = totalAssets;
      this.occupiedDeposit = occupiedDeposit;
      this.totalDeposit = totalDeposit;
      this.usableDeposit = usableDeposit;
      this.totalProfit = totalProfit;
      this.floatProfit = floatProfit;
      this.otherAssets = otherAssets;
      this.monthTradeVolume = monthTradeVolume;
      this.monthProfit = monthProfit;
   }

   // Uses null for each argument whose bit is set in the mask.
   public AccountSummary(Double totalAssets, Double occupiedDeposit, Double totalDeposit, Double usableDeposit, Double totalProfit, Double floatProfit, Double otherAssets, Double monthTradeVolume, Double monthProfit, int mask, DefaultConstructorMarker marker) {
      // Bits follow argument order: 1 totalAssets, 2 occupiedDeposit, 4 totalDeposit, 8
      // usableDeposit, 16 totalProfit, 32 floatProfit, 64 otherAssets, 128 monthTradeVolume and
      // 256 monthProfit. For example, mask 5 nulls totalAssets and totalDeposit and keeps the
      // other seven arguments. The marker argument is never read.
      this((mask & 1) != 0 ? (Double)null : totalAssets,
            (mask & 2) != 0 ? (Double)null : occupiedDeposit,
            (mask & 4) != 0 ? (Double)null : totalDeposit,
            (mask & 8) != 0 ? (Double)null : usableDeposit,
            (mask & 16) != 0 ? (Double)null : totalProfit,
            (mask & 32) != 0 ? (Double)null : floatProfit,
            (mask & 64) != 0 ? (Double)null : otherAssets,
            (mask & 128) != 0 ? (Double)null : monthTradeVolume,
            (mask & 256) != 0 ? (Double)null : monthProfit);
   }

   /**
    * 511 is 1+2+4+...+256, all nine bits, so every field is null. Gson can build instances through
    * this constructor, so fields whose JSON keys are missing stay null.
    */
   public AccountSummary() {
      this((Double)null, (Double)null, (Double)null, (Double)null, (Double)null, (Double)null, (Double)null, (Double)null, (Double)null, 511, (DefaultConstructorMarker)null);
   }
}
