/*
 * Gson model with one boolean "success". Because it is a primitive, it reads false whenever it was
 * never set.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

public final class SuccessResponse {
   @SerializedName("success")
   private boolean success;

   public final boolean getSuccess() {
      return this.success;
   }

   public final void setSuccess(boolean success) {
      this.success = success;
   }

   public SuccessResponse(boolean success) {
      this.success = success;
   }
}
