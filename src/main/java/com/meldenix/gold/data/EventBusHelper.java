/*
 * Singleton over the default EventBus offering only register and unregister; it holds no state of
 * its own.
 */
package com.meldenix.gold.data;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares one wrapper instance, which is created when the class initializes. Every call goes to
 * EventBus.getDefault().
 */
public final class EventBusHelper {
     public static final EventBusHelper INSTANCE;

     public final void register(Object o) {
        EventBus.getDefault().register(o);
     }

     public final void unregister(Object o) {
        EventBus.getDefault().unregister(o);
     }

     private EventBusHelper() {
     }

     static {
        // Built once during class initialization, so INSTANCE is set before any code can read it.
        EventBusHelper wrapper = new EventBusHelper();
        INSTANCE = wrapper;
     }
}
