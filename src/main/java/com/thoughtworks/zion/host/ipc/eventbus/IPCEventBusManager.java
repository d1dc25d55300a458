/*
 * Central registry that each process joins by attaching its event bus binder under its process
 * name. Every forwarded event goes to every attached binder, including the sender's own if it is
 * attached. The concurrent map lets attach calls and forwarding loops overlap without locking.
 */
package com.thoughtworks.zion.host.ipc.eventbus;

import android.os.IBinder;
import android.os.RemoteException;

import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IPCEventBusManager extends IEventBusManager.Stub {

    private Map<String, IBinder> processName2EventBusBinder;

    public IPCEventBusManager() {
        processName2EventBusBinder = new ConcurrentHashMap<>();
    }

    @Override
    public boolean attachEventBusBinder(String processName, IBinder eventBusBinder) {
        if (StringUtils.isEmpty(processName) || eventBusBinder == null) {
            // Rejected attachments report false to the caller.
            Timber.w("attachEventBusBinder: error msg: processName: %s", processName);
            return false;
        } else {
            // Attaching under a name that is already present replaces the binder stored for that
            // process.
            processName2EventBusBinder.put(processName, eventBusBinder);
        }
        return true;
    }

    @Override
    public void sendWrappedIPCEvent(WrappedIPCEvent event) throws RemoteException {
        for (Map.Entry<String, IBinder> entry : processName2EventBusBinder.entrySet()) {
            IBinder binder = entry.getValue();
            sendWrappedIPCEvent(binder, event);
        }
    }

    private void sendWrappedIPCEvent(IBinder binder, WrappedIPCEvent event) throws RemoteException {
        // Binders that fail the check are skipped but stay in the map.
        if (isProcessBinderAlive(binder)) {
            IEventBusBinder.Stub.asInterface(binder).sendWrappedIPCEvent(event);
        }
    }

    private boolean isProcessBinderAlive(IBinder binder) {
        // pingBinder makes a round trip to the remote process, so it catches a process that has
        // died since the binder was stored.
        return binder != null && binder.isBinderAlive() && binder.pingBinder();
    }
}
