/*
 * Event carrying one MsgEntity; post() publishes this instance on the default EventBus, and
 * subscribers read the entity through getMessage().
 */
package com.meldenix.gold.data;

import com.meldenix.gold.data.local.database.MsgEntity;

public final class DataMessageEvent implements BusEvent {
   private final MsgEntity message;

   public final MsgEntity getMessage() {
      return this.message;
   }
   
   public void post() {
	BusPostHelper.post(this);
   }

   public DataMessageEvent(MsgEntity msg) {
      this.message = msg;
   }
}
