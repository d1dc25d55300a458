/*
 * A serializable message entity that adds a mutable user id and status to the fields it inherits
 * from MsgEntity.
 */
package com.meldenix.gold.data.local.database;

import java.io.Serializable;

public final class TradeMsg extends MsgEntity implements Serializable {
    public static final TradeMsg.Companion Companion = new TradeMsg.Companion();
   private String userId;
   private String status;

   public final void setUserId(String userId) {
      this.userId = userId;
   }

   public final String getUserId() {
      return this.userId;
   }

   public final void setStatus(String status) {
      this.status = status;
   }

   public final String getStatus() {
      return this.status;
   }

   /**
    * New instances start with type 0 and an empty user id, while status stays null until set.
    */
   public TradeMsg() {
      this.setType(0);
      this.userId = "";
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
