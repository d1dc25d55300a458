package com.thoughtworks.zion.host.ipc.eventbus;

import com.event.base.BaseEvent;

import logging.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class EventBusWrapper {

    private static EventBusWrapper mInstance;
    private IEventBusManager eventBusManager;

    public static EventBusWrapper getInstance() {
        return mInstance;
    }

    public static void init(IEventBusManager eventBusManager) {
        if (mInstance == null) {
            mInstance = new EventBusWrapper();
        }
        mInstance.eventBusManager = eventBusManager;
    }

    public void register(Object caller) {
        try {
            if (!EventBus.getDefault().isRegistered(caller)) {
                EventBus.getDefault().register(caller);
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public void unregister(Object caller) {
        EventBus.getDefault().unregister(caller);
    }

    public void postToCurrentProcess(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

    public void postToAllProcess(BaseEvent event) {
        try {
            if (eventBusManager != null) {
                eventBusManager.sendWrappedIPCEvent(wrapEvent(event));
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    // The receiving process rebuilds the event through its static "getRootAs<SimpleName>" factory.
    private WrappedIPCEvent wrapEvent(BaseEvent event) {
        WrappedIPCEvent parcelableEvent = new WrappedIPCEvent();
        parcelableEvent.setEventCreateMethod("getRootAs" + event.getClass().getSimpleName());
        parcelableEvent.setEventClassName(event.getClass().getName());
        parcelableEvent.setEventPayload(event.getByteBuffer());
        return parcelableEvent;
    }

}
