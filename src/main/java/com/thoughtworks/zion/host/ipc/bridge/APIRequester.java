/*
 * Routes a request in two lookups: first the process registered for the API, then that process's
 * bridge binder held by IPCBridgeManager. It calls invokeSync on that binder with the API name and
 * the registered delegate class, and returns the result unchanged. A missing process or binder
 * logs a warning and returns null. A RemoteException from the target goes back to the caller.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import timber.log.Timber;

/**
 * Persist-side router of API requests: finds the process registered for the API, then calls the
 * delegate through that process's bridge binder.
 */
public class APIRequester extends IAPIRequester.Stub {

    private final APIDelegateRegister apiDelegateRegister;
    private final IPCBridgeManager bridgeManager;

    public APIRequester(APIDelegateRegister apiDelegateRegister, IPCBridgeManager bridgeManager) {
        this.apiDelegateRegister = apiDelegateRegister;
        this.bridgeManager = bridgeManager;
    }

    @Override
    public Bundle request(String apiName, Bundle data) throws RemoteException {
        String process = apiDelegateRegister.findProcess(apiName);
        // The API was never registered, or was registered under a null name.
        if (process == null) {
            Timber.w("request: no delegate registered for api %s", apiName);
            return null;
        }
        IBinder bridgeBinder = bridgeManager.findBridgeBinder(process);
        // The process registered the API but has not attached a bridge binder.
        if (bridgeBinder == null) {
            Timber.w("request: no bridge attached for process %s", process);
            return null;
        }
        // asInterface returns the local object when the bridge lives in this same process, so no
        // parcelling happens; otherwise the call goes through a Proxy and blocks until the target
        // replies.
        return IBridgeBinder.Stub.asInterface(bridgeBinder)
                .invokeSync(apiName, apiDelegateRegister.findDelegateClass(apiName), data);
    }
}
