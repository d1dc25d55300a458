/*
 * Event with no payload; post() sends this instance to the default EventBus.
 */
package com.meldenix.gold.data;

public final class ResetEvent implements BusEvent {

  public void post() {
	 BusPostHelper.post(this);
   }
}
