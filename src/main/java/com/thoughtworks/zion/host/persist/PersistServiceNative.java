/*
 * Client side of the persist service. connectToPersistService binds it and, once the system hands
 * back its binder, wraps that binder in an instance that is given to the caller's
 * ConnectionCallback. Each getter then makes one IPC fetchBinder call with a name constant shared
 * with PersistService and converts the returned binder to its AIDL interface. Instances are made
 * only inside the connection, so holding one means a binder was received; after a disconnect the
 * caller must connect again and use the new instance.
 */
package com.thoughtworks.zion.host.persist;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.thoughtworks.zion.host.component.activity.IActivityServer;
import com.thoughtworks.zion.host.component.service.IServiceServer;
import com.thoughtworks.zion.host.ipc.aidlfile.IPackageNameManager;
import com.thoughtworks.zion.host.ipc.bridge.IAPIDelegateRegister;
import com.thoughtworks.zion.host.ipc.bridge.IAPIRequester;
import com.thoughtworks.zion.host.ipc.bridge.IBridgeManager;
import com.thoughtworks.zion.host.ipc.eventbus.IEventBusManager;
import com.thoughtworks.zion.host.process.IProcessManager;

import timber.log.Timber;

/**
 * A process's handle on the persist service: binds {@link PersistService} and turns the binders it
 * hands out into the client interfaces of its servers.
 */
public class PersistServiceNative {

    /**
     * Keys shared with PersistService, which stores each server under one of these in onCreate. A
     * getter and the map entry must use the same string, or the getter receives null.
     */
    static final String BINDER_EVENT_BUS_MANAGER = "event_bus_manager";
    static final String BINDER_BRIDGE_MANAGER = "bridge_manager";
    static final String BINDER_API_DELEGATE_REGISTER = "api_delegate_register";
    static final String BINDER_API_REQUESTER = "api_requester";
    static final String BINDER_PACKAGE_NAME_MANAGER = "package_name_manager";
    static final String BINDER_PROCESS_MANAGER = "process_manager";
    static final String BINDER_ACTIVITY_SERVER = "activity_server";
    static final String BINDER_SERVICE_SERVER = "service_server";

    /**
     * Either a proxy to the remote PersistService binder or the local stub, whichever
     * Stub.asInterface chose when the connection arrived.
     */
    private final IPersistService persistService;

    /**
     * Private, so an instance exists only after onServiceConnected has received a non-null binder.
     */
    private PersistServiceNative(IPersistService persistService) {
        this.persistService = persistService;
    }

    /**
     * Binds the persist service, starting its process if needed. The callback hears of each
     * connection and of its loss; after a loss this connection is released, and the callback
     * connects again if it wants to.
     */
    public static void connectToPersistService(final Application application, final ConnectionCallback callback) {
        // An explicit intent naming PersistService. With BIND_AUTO_CREATE the system creates the
        // service, and its process, if it is not already running.
        Intent intent = new Intent(application, PersistService.class);
        application.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder is logged and the callback is not told, so the caller hears of
                // neither a connection nor a failure in this case.
                if (service == null) {
                    Timber.w("persist service connected without a binder: %s", name);
                    return;
                }
                callback.onServiceConnected(new PersistServiceNative(IPersistService.Stub.asInterface(service)));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Timber.w("persist service disconnected: %s", name);
                // Unbinding stops the system from reconnecting this same connection on its own. A
                // new connection comes only from a fresh connectToPersistService call made by the
                // callback.
                application.unbindService(this);
                callback.onServiceDisconnected();
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * None of the getters cache anything; each call is a fresh IPC round trip. Stub.asInterface
     * returns null for a null binder, so an unknown name shows up as a null client, while a dead
     * service process shows up as a RemoteException.
     */
    public IEventBusManager getEventBusManagerClient() throws RemoteException {
        return IEventBusManager.Stub.asInterface(persistService.fetchBinder(BINDER_EVENT_BUS_MANAGER));
    }

    public IBridgeManager getIpcBridgeManagerClient() throws RemoteException {
        return IBridgeManager.Stub.asInterface(persistService.fetchBinder(BINDER_BRIDGE_MANAGER));
    }

    public IAPIDelegateRegister getApiDelegateRegisterClient() throws RemoteException {
        return IAPIDelegateRegister.Stub.asInterface(persistService.fetchBinder(BINDER_API_DELEGATE_REGISTER));
    }

    public IAPIRequester getApiRequesterClient() throws RemoteException {
        return IAPIRequester.Stub.asInterface(persistService.fetchBinder(BINDER_API_REQUESTER));
    }

    public IPackageNameManager getPackageNameManagerClient() throws RemoteException {
        return IPackageNameManager.Stub.asInterface(persistService.fetchBinder(BINDER_PACKAGE_NAME_MANAGER));
    }

    public IProcessManager getProcessManager() throws RemoteException {
        return IProcessManager.Stub.asInterface(persistService.fetchBinder(BINDER_PROCESS_MANAGER));
    }

    public IActivityServer getActivityServer() throws RemoteException {
        return IActivityServer.Stub.asInterface(persistService.fetchBinder(BINDER_ACTIVITY_SERVER));
    }

    public IServiceServer getServiceServer() throws RemoteException {
        return IServiceServer.Stub.asInterface(persistService.fetchBinder(BINDER_SERVICE_SERVER));
    }

    /**
     * Told when the persist service is connected and when the connection is lost.
     */
    public interface ConnectionCallback {
        /**
         * Invoked on the application's main thread, as ServiceConnection callbacks are.
         */
        void onServiceConnected(PersistServiceNative persistServiceNative);

        void onServiceDisconnected();
    }
}
