/*
 * Mutable wrapper around one AccountInfo, which may be null.
 */
package com.meldenix.gold.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InfoHolder {
   private AccountInfo info;

   public final AccountInfo getInfo() {
      return this.info;
   }

   public final void setInfo(AccountInfo info) {
      this.info = info;
   }

   public InfoHolder(AccountInfo info) {
      this.info = info;
   }

   // Uses null for each argument whose bit is set in the mask.
   public InfoHolder(AccountInfo info, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? (AccountInfo)null : info);
   }

   /**
    * Mask 1 sets the only bit, so info starts null; the marker argument is never read.
    */
   public InfoHolder() {
      this((AccountInfo)null, 1, (DefaultConstructorMarker)null);
   }
}
