/*
 * Maps each process name to the bridge binder that process attached remotely; findBridgeBinder
 * reads the map locally. The map is synchronized because binder calls can arrive on several
 * threads.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.os.IBinder;

import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IPCBridgeManager extends IBridgeManager.Stub {

    private Map<String, IBinder> process2BridgeBinder;

    public IPCBridgeManager() {
        process2BridgeBinder = Collections.synchronizedMap(new HashMap<String, IBinder>());
    }

    @Override
    public void attachBridgeBinder(String processName, IBinder bridgeBinder) {
        // An empty name or a null binder is skipped with a warning. Attaching a name that is
        // already present replaces its earlier binder.
        if (StringUtils.isEmpty(processName) || bridgeBinder == null) {
            Timber.w("attach: attach bridge failed, invalid processName or bridgeBinder");
        } else {
            process2BridgeBinder.put(processName, bridgeBinder);
        }
    }

    public IBinder findBridgeBinder(String processName) {
        // Returns null for a process that has not attached a binder.
        return process2BridgeBinder.get(processName);
    }

}
