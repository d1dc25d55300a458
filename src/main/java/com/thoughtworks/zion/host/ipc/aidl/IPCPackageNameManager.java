/*
 * Holds two in-memory route tables behind Binder: each route maps to one registered package name,
 * and each route maps to a set of subscribed package names. Every method is synchronized on this
 * object, so Binder threads see a consistent view of both maps.
 */
package com.thoughtworks.zion.host.ipc.aidl;

import android.os.RemoteException;

import com.thoughtworks.zion.host.ipc.aidlfile.IPackageNameManager;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IPCPackageNameManager extends IPackageNameManager.Stub {

    private Map<String, String> registerUrl2PackageName = new HashMap<>();

    private Map<String, Set<String>> subscribeUrl2PackageNames = new HashMap<>();

    @Override
    public synchronized void register(String route, String packageName) throws RemoteException {
        // An empty route or package name is logged and dropped; a later register on the same route
        // replaces the earlier package.
        if (StringUtils.isEmpty(route) || StringUtils.isEmpty(packageName)) {
            Timber.d("register: register request failed, url: %s, packageName: %s", route, packageName);
            return;
        }
        registerUrl2PackageName.put(route, packageName);
    }

    @Override
    public synchronized void unregister(String route) throws RemoteException {
        registerUrl2PackageName.remove(route);
    }

    @Override
    public synchronized void unregisterAll() throws RemoteException {
        registerUrl2PackageName.clear();
    }

    @Override
    public synchronized void subscribe(String route, String packageName) throws RemoteException {
        // Unlike register, subscribe does no emptiness check; because packages go into a set,
        // repeating a subscription has no effect.
        Set<String> set = subscribeUrl2PackageNames.get(route);
        if (set == null) {
            set = new HashSet<>();
            subscribeUrl2PackageNames.put(route, set);
        }
        set.add(packageName);
    }

    @Override
    public synchronized void unsubscribe(String route, String packageName) throws RemoteException {
        Set<String> set = subscribeUrl2PackageNames.get(route);
        if (set != null && !set.isEmpty()) {
            set.remove(packageName);
            // Removing the emptied set makes the lookup return null, not an empty list, once the
            // last subscriber leaves.
            if (set.isEmpty()) {
                subscribeUrl2PackageNames.remove(route);
            }
        }
    }

    @Override
    public synchronized void unsubscribeAll() throws RemoteException {
        subscribeUrl2PackageNames.clear();
    }

    @Override
    public synchronized String getPackageNameFromRegister(String route) throws RemoteException {
        return registerUrl2PackageName.get(route);
    }

    @Override
    public synchronized List<String> getPackageNameFromSubscribe(String route) {
        Set<String> set = subscribeUrl2PackageNames.get(route);
        // Returns a copy, so callers never hold the set guarded by this lock; the result is null
        // when the route has no subscribers.
        return set != null ? new ArrayList<>(set) : null;
    }
}
