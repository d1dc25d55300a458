/*
 * JSON body with one "mobile" string, which can be read through the public field or the getter.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

public final class MobileRequest {
   @SerializedName("mobile")
   public String mobile;

   public final String getMobile() {
      String mobile = this.mobile;
      return mobile;
   }

   public final void setMobile(String mobile) {
      this.mobile = mobile;
   }
}
