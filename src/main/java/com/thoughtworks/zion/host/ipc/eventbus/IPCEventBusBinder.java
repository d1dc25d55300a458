package com.thoughtworks.zion.host.ipc.eventbus;

import com.event.base.BaseEvent;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import logging.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;

public class IPCEventBusBinder extends IEventBusBinder.Stub {

    @Override
    public void sendWrappedIPCEvent(WrappedIPCEvent event) {
        byte[] payload = event.getEventPayload();
        if (payload != null && !StringUtils.isEmpty(event.getEventClassName())) {
            try {
                Logger.info("sendWrappedIPCEvent: %s", event.getEventClassName());
                Class<?> eventClass = Class.forName(event.getEventClassName(), false,
                        BaseEvent.class.getClassLoader());
                if (!BaseEvent.class.isAssignableFrom(eventClass)
                        || !("getRootAs" + eventClass.getSimpleName()).equals(event.getEventCreateMethod())) {
                    Logger.warn("sendWrappedIPCEvent: unsupported event: %s", event.getEventClassName());
                    return;
                }
                // Rebuild the event from its payload through the event class's create method
                BaseEvent baseEvent = (BaseEvent) ReflectUtils.newInstance(event.getEventClassName(), BaseEvent.class);
                BaseEvent newEvent = (BaseEvent) ReflectUtils.invokeMethod(baseEvent,
                        event.getEventCreateMethod(),
                        new Class[]{ByteBuffer.class},
                        ByteBuffer.wrap(payload));
                if (newEvent != null) {
                    EventBusWrapper.getInstance().postToCurrentProcess(newEvent);
                }

            } catch (ClassNotFoundException e) {
                Logger.error(e);
            } catch (IllegalAccessException e) {
                Logger.error(e);
            } catch (InvocationTargetException e) {
                Logger.error(e);
            } catch (NoSuchMethodException e) {
                Logger.error(e);
            }
        }
    }
}
