/*
 * Gson model for one message: a numeric id, a type string and a NewsItem as its content.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

public final class MessageItem {
   @SerializedName("id")
   private long id;
   /**
    * Starts as "" rather than null, so an item built without this key keeps the empty string; id
    * likewise starts at 0.
    */
   @SerializedName("messageType")
   private String messageType = "";
   @SerializedName("content")
   private NewsItem content;

   public final long getId() {
      return this.id;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final String getMessageType() {
      return this.messageType;
   }

   public final void setMessageType(String messageType) {
      this.messageType = messageType;
   }

   public final NewsItem getContent() {
      return this.content;
   }

   public final void setContent(NewsItem content) {
      this.content = content;
   }
}
