/*
 * Wraps the default EventBus for FlatBuffers Table events. An event can be posted in the current
 * process only, or sent through the remote event bus manager to every attached process.
 * getInstance returns null until init has run. A later init keeps the same instance and only
 * replaces the manager.
 */
package com.thoughtworks.zion.host.ipc.eventbus;

import com.google.flatbuffers.Table;

import timber.log.Timber;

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
            // The check prevents a second registration of the same caller; any other registration
            // error is logged, not thrown.
            if (!EventBus.getDefault().isRegistered(caller)) {
                EventBus.getDefault().register(caller);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    public void unregister(Object caller) {
        EventBus.getDefault().unregister(caller);
    }

    public void postToCurrentProcess(Table event) {
        EventBus.getDefault().post(event);
    }

    public void postToAllProcess(Table event) {
        try {
            // If no manager is set, the event is dropped without notice. Remote errors are logged.
            if (eventBusManager != null) {
                eventBusManager.sendWrappedIPCEvent(wrapEvent(event));
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    // The receiving process rebuilds the event through its static "getRootAs<SimpleName>" factory.
    private WrappedIPCEvent wrapEvent(Table event) {
        WrappedIPCEvent parcelableEvent = new WrappedIPCEvent();
        parcelableEvent.setEventCreateMethod("getRootAs" + event.getClass().getSimpleName());
        parcelableEvent.setEventClassName(event.getClass().getName());
        // The payload is the whole backing array of the event's buffer.
        parcelableEvent.setEventPayload(event.getByteBuffer());
        return parcelableEvent;
    }

}
