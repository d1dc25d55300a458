/*
 * Receives a wrapped event in this process and rebuilds it as a FlatBuffers Table. The rebuilt
 * event is then posted on the local event bus. Before any instance is created, the event's class
 * must be a Table, and its create method name must equal "getRootAs" plus the class's simple name.
 * Events with a null payload, an empty class name or a failed check are dropped.
 */
package com.thoughtworks.zion.host.ipc.eventbus;

import com.google.flatbuffers.Table;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;

public class IPCEventBusBinder extends IEventBusBinder.Stub {

    @Override
    public void sendWrappedIPCEvent(WrappedIPCEvent event) {
        byte[] payload = event.getEventPayload();
        if (payload != null && !StringUtils.isEmpty(event.getEventClassName())) {
            try {
                Timber.i("sendWrappedIPCEvent: %s", event.getEventClassName());
                // Loading with initialize set to false keeps static initializers from running for
                // a class that may still be rejected. Only classes visible to the loader of Table
                // can resolve.
                Class<?> eventClass = Class.forName(event.getEventClassName(), false,
                        Table.class.getClassLoader());
                // For example, a class whose simple name is Foo passes only when the create method
                // is "getRootAsFoo"; any other name returns before any reflection.
                if (!Table.class.isAssignableFrom(eventClass)
                        || !("getRootAs" + eventClass.getSimpleName()).equals(event.getEventCreateMethod())) {
                    Timber.w("sendWrappedIPCEvent: unsupported event: %s", event.getEventClassName());
                    return;
                }
                // Rebuild the event from its payload through the event class's create method
                Table baseEvent = (Table) ReflectUtils.newInstance(event.getEventClassName(), Table.class);
                Table newEvent = (Table) ReflectUtils.invokeMethod(baseEvent,
                        event.getEventCreateMethod(),
                        new Class[]{ByteBuffer.class},
                        ByteBuffer.wrap(payload));
                // If the create method returns null, nothing is posted.
                if (newEvent != null) {
                    EventBusWrapper.getInstance().postToCurrentProcess(newEvent);
                }

            } catch (ClassNotFoundException e) {
                // Every reflective failure is logged, and the event is lost without further
                // notice.
                Timber.e(e);
            } catch (IllegalAccessException e) {
                Timber.e(e);
            } catch (InvocationTargetException e) {
                Timber.e(e);
            } catch (NoSuchMethodException e) {
                Timber.e(e);
            }
        }
    }
}
