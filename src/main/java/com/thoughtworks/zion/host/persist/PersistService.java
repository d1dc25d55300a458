/*
 * Runs in one host process as the hub that builds each shared server once and hands out their
 * binders by name. onCreate sets up the IPC event bus first, then the status, process, activity,
 * service and plugin servers, the bridge and API registers, and the broadcast dispatch chain,
 * subscribing several of them and the service itself to the bus. It then fills name2Binder, which
 * the binder returned by onBind reads on every fetchBinder call from other processes.
 * ProcessStartedEvent posts arriving on the bus mark the named process as running in
 * zionStatusManager.
 */
package com.thoughtworks.zion.host.persist;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.thoughtworks.zion.host.component.activity.server.ActivityServer;
import com.thoughtworks.zion.host.component.receiver.server.PluginReceiverProxy;
import com.thoughtworks.zion.host.component.receiver.server.PluginReceiverRegister;
import com.thoughtworks.zion.host.component.receiver.server.impl.PluginReceiverDispatcher;
import com.thoughtworks.zion.host.component.service.server.ServiceServer;
import com.thoughtworks.zion.host.ipc.ZionStatusManager;
import com.thoughtworks.zion.host.ipc.aidl.IPCPackageNameManager;
import com.thoughtworks.zion.host.ipc.bridge.APIDelegateRegister;
import com.thoughtworks.zion.host.ipc.bridge.APIRequester;
import com.thoughtworks.zion.host.ipc.bridge.IPCBridgeManager;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.IPCEventBusBinder;
import com.thoughtworks.zion.host.ipc.eventbus.IPCEventBusManager;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessStartedEvent;
import com.thoughtworks.zion.host.plugin.server.PluginManageServer;
import com.thoughtworks.zion.host.process.server.ProcessManager;
import com.thoughtworks.zion.host.utils.SystemOTA;
import com.thoughtworks.zion.host.utils.basic.SysUtils;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * The persist service, run in the host's "guard" process. It creates every server once (event bus,
 * bridge, API register, package-name register, process, activity, service, plugin management and
 * broadcast dispatch) and hands their binders out through {@link IPersistService}; other processes
 * reach it through {@link PersistServiceNative}.
 */
public class PersistService extends Service {

    /**
     * Binder name to server binder, keyed by the PersistServiceNative constants. It is filled once
     * in onCreate and read from binder threads by fetchBinder, so both sides take its lock.
     */
    private final Map<String, IBinder> name2Binder = new HashMap<>();

    /**
     * Set in onCreate before this service subscribes to the bus, so onProcessStarted never sees it
     * null; the same instance is also handed to the broadcast dispatcher.
     */
    private ZionStatusManager zionStatusManager;

    /**
     * One binder object is shared by every client that binds; it holds no state of its own and
     * only reads name2Binder.
     */
    private final IPersistService.Stub persistBinder = new IPersistService.Stub() {
        @Override
        public IBinder fetchBinder(String binderName) throws RemoteException {
            synchronized (name2Binder) {
                // A name that was never put in onCreate gives null rather than an error, and the
                // client side turns that into a null interface.
                return name2Binder.get(binderName);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        String processName = SysUtils.getProcessName(context);

        // The event bus comes first: every server below subscribes to it, and this process gets
        // the events posted to all processes through its own binder.
        IPCEventBusManager eventBusManager = new IPCEventBusManager();
        // The wrapper is initialised here, ahead of every getInstance call below that registers a
        // subscriber.
        EventBusWrapper.init(eventBusManager);
        eventBusManager.attachEventBusBinder(processName, new IPCEventBusBinder());

        zionStatusManager = new ZionStatusManager();
        ProcessManager processManager = new ProcessManager(context);

        ActivityServer activityServer = new ActivityServer(context.getPackageName());
        EventBusWrapper.getInstance().register(activityServer);
        ServiceServer serviceServer = new ServiceServer(context);
        EventBusWrapper.getInstance().register(serviceServer);
        PluginManageServer pluginManageServer = new PluginManageServer(context);
        EventBusWrapper.getInstance().register(pluginManageServer);

        IPCBridgeManager bridgeManager = new IPCBridgeManager();
        APIDelegateRegister apiDelegateRegister = new APIDelegateRegister();
        APIRequester apiRequester = new APIRequester(apiDelegateRegister, bridgeManager);

        SystemOTA systemOTA = new SystemOTA(context);
        // The dispatcher gets the same ZionStatusManager instance that onProcessStarted updates,
        // and the same ProcessManager that is published below.
        PluginReceiverDispatcher dispatcher = new PluginReceiverDispatcher(processManager, zionStatusManager, systemOTA);
        EventBusWrapper.getInstance().register(dispatcher);
        // The register reaches the dispatcher only through the PluginReceiverProxy wrapper, and
        // shares one SystemOTA instance with it.
        PluginReceiverRegister pluginReceiverRegister = new PluginReceiverRegister(context, new PluginReceiverProxy(dispatcher), systemOTA);
        EventBusWrapper.getInstance().register(pluginReceiverRegister);
        // Registered before any WaitProcessLatch, so a started process is already RUNNING when a
        // latch waiting for its start event opens.
        EventBusWrapper.getInstance().register(this);

        // The map is filled only after every server exists and is subscribed. onBind cannot run
        // until onCreate returns, so no client can fetch from a partly filled map.
        synchronized (name2Binder) {
            name2Binder.put(PersistServiceNative.BINDER_EVENT_BUS_MANAGER, eventBusManager);
            name2Binder.put(PersistServiceNative.BINDER_BRIDGE_MANAGER, bridgeManager);
            name2Binder.put(PersistServiceNative.BINDER_API_DELEGATE_REGISTER, apiDelegateRegister);
            name2Binder.put(PersistServiceNative.BINDER_API_REQUESTER, apiRequester);
            // This package-name manager has no other reference here; the map entry is what keeps
            // it reachable.
            name2Binder.put(PersistServiceNative.BINDER_PACKAGE_NAME_MANAGER, new IPCPackageNameManager());
            name2Binder.put(PersistServiceNative.BINDER_PROCESS_MANAGER, processManager);
            name2Binder.put(PersistServiceNative.BINDER_ACTIVITY_SERVER, activityServer);
            name2Binder.put(PersistServiceNative.BINDER_SERVICE_SERVER, serviceServer);
        }
        Timber.d("persist service created in process %s", processName);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every intent gets the same binder; which server a client wants is chosen later, by name,
        // through fetchBinder.
        return persistBinder;
    }

    @Subscribe
    public void onProcessStarted(ProcessStartedEvent event) {
        try {
            zionStatusManager.updateZionStatusToRunningByProcessName(event.name());
        } catch (RemoteException e) {
            // A RemoteException is logged and dropped, so a failed status update does not escape
            // into event delivery.
            Timber.e(e);
        }
    }
}
