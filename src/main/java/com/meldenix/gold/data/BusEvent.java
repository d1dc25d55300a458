/*
 * Marks events sent on EventBus; the nested helper posts each one to EventBus's default instance.
 */
package com.meldenix.gold.data;

import org.greenrobot.eventbus.EventBus;

public interface BusEvent {
  public static final EventBusHelper bus = EventBusHelper.INSTANCE;

   static final  class BusPostHelper {
     public static void post(BusEvent event) {
        EventBus.getDefault().post(event);
     }
  }
}
