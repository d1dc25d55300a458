/*
 * Gson model holding two signature strings under the keys shaSignature and sha256Signature. Both
 * fields are public and have setters, and each stays null until it is set.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

public final class SignatureInfo {
   @SerializedName("shaSignature")
   public String shaSignature;
   @SerializedName("sha256Signature")
   public String sha256Signature;
   
   public final String getShaSignature() {
      return this.shaSignature;
   }

   public final void setShaSignature(String shaSignature) {
      this.shaSignature = shaSignature;
   }
   
   public final String getSha256Signature() {
      return this.sha256Signature;
   }

   public final void setSha256Signature(String sha256Signature) {
      this.sha256Signature = sha256Signature;
   }
}
