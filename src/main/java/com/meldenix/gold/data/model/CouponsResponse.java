/*
 * Gson model for a response whose "data" object holds a "coupons" list; the nested CouponsData
 * class maps that inner object.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class CouponsResponse {
   @SerializedName("data")
   private CouponsData data;

   public final CouponsData getData() {
      return this.data;
   }

   public final void setData(CouponsData data) {
      this.data = data;
   }

   public static final class CouponsData {
      @SerializedName("coupons")
      private List<Coupon> coupons;

      /**
       * Returns null when the "coupons" key is absent, so check it before iterating.
       */
      public final List<Coupon> getCoupons() {
         return this.coupons;
      }

      public final void setCoupons(List<Coupon> coupons) {
         this.coupons = coupons;
      }
   }
}
