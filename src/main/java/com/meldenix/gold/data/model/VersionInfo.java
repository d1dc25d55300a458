/*
 * Holds a version string, a force-update flag, a download URL and update text, each mapped by Gson
 * to its key. All four can be null. forceUpdate is a boxed Boolean, so it has three states, and a
 * null must be handled before unboxing.
 */
package com.meldenix.gold.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class VersionInfo implements Serializable {
   @SerializedName("version")
   private String version;
   @SerializedName("forceUpdate")
   private Boolean forceUpdate;
   @SerializedName("downloadUrl")
   private String downloadUrl;
   @SerializedName("updateInfo")
   private String updateInfo;

   public final String getVersion() {
      return this.version;
   }

   public final void setVersion(String version) {
      this.version = version;
   }

   public final Boolean getForceUpdate() {
      return this.forceUpdate;
   }

   public final void setForceUpdate(Boolean forceUpdate) {
      this.forceUpdate = forceUpdate;
   }

   public final String getDownloadUrl() {
      return this.downloadUrl;
   }

   public final void setDownloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
   }

   public final String getUpdateInfo() {
      return this.updateInfo;
   }

   public final void setUpdateInfo(String updateInfo) {
      this.updateInfo = updateInfo;
   }

   /**
    * Stores the four values in argument order; the mask constructor and the no-arg constructor
    * both end here.
    */
   public VersionInfo(String version, Boolean forceUpdate, String downloadUrl, String updateInfo) {
      this.version = version;
      this.forceUpdate = forceUpdate;
      this.downloadUrl = downloadUrl;
      this.updateInfo = updateInfo;
   }

   // Uses null for each argument whose bit is set in the mask.
   public VersionInfo(String version, Boolean forceUpdate, String downloadUrl, String updateInfo, int mask, DefaultConstructorMarker marker) {
      // Bits follow argument order: 1 version, 2 forceUpdate, 4 downloadUrl and 8 updateInfo. For
      // example, mask 9 nulls version and updateInfo. The marker argument is never read.
      this((mask & 1) != 0 ? (String)null : version,
            (mask & 2) != 0 ? (Boolean)null : forceUpdate,
            (mask & 4) != 0 ? (String)null : downloadUrl,
            (mask & 8) != 0 ? (String)null : updateInfo);
   }

   public VersionInfo() {
      // 15 is 1+2+4+8, every bit, so all four fields start null.
      this((String)null, (Boolean)null, (String)null, (String)null, 15, (DefaultConstructorMarker)null);
   }
}
