/*
 * Holds three strings that Gson maps to the JSON keys mobile, id and activityId. The constructor
 * sets all three and the setters can replace them; nothing here checks for null or empty values,
 * so callers must supply what the receiver expects.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

public final class ActivityJoinRequest {
   @SerializedName("mobile")
   private String mobile;
   @SerializedName("id")
   private String id;
   @SerializedName("activityId")
   private String activityId;

   public final String getMobile() {
      return this.mobile;
   }

   public final void setMobile(String mobile) {
      this.mobile = mobile;
   }


   public final String getId() {
      return this.id;
   }

   public final void setId(String id) {
      this.id = id;
   }


   public final String getActivityId() {
      return this.activityId;
   }

   public final void setActivityId(String activityId) {
      this.activityId = activityId;
   }

   public ActivityJoinRequest(String mobile, String id, String activityId) {
      this.mobile = mobile;
      this.id = id;
      this.activityId = activityId;
   }
}
