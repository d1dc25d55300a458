/*
 * A Binder service whose registerApi fills two maps keyed by API name, one holding the hosting
 * process and one the delegate class. findProcess and findDelegateClass are plain local lookups,
 * which APIRequester uses for routing.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Persist-side record of API delegates: for each API name, the process that hosts its delegate and
 * the delegate's class name. A later registration of the same API replaces the earlier one.
 */
public class APIDelegateRegister extends IAPIDelegateRegister.Stub {

    /**
     * Concurrent maps let registrations arriving on Binder threads run alongside lookups. Because
     * they reject null keys and values, registerApi throws NullPointerException if any argument is
     * null.
     */
    private final Map<String, String> apiName2Process = new ConcurrentHashMap<>();
    private final Map<String, String> apiName2DelegateClass = new ConcurrentHashMap<>();

    @Override
    public void registerApi(String process, String apiName, String delegateClassName) throws RemoteException {
        apiName2Process.put(apiName, process);
        apiName2DelegateClass.put(apiName, delegateClassName);
    }

    public String findProcess(String apiName) {
        // The null guard is needed because ConcurrentHashMap.get(null) throws instead of returning
        // null.
        return apiName == null ? null : apiName2Process.get(apiName);
    }

    public String findDelegateClass(String apiName) {
        return apiName == null ? null : apiName2DelegateClass.get(apiName);
    }
}
