/*
 * Serving-side status table: each process name maps to a ZionStatus in a synchronized map, so
 * calls arriving on different Binder threads can update and read it.
 */
package com.thoughtworks.zion.host.ipc;

import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ZionStatusManager extends IZionStatusManager.Stub {

    private Map<String, ZionStatus> processName2ZionStatus = Collections.synchronizedMap(new HashMap<String, ZionStatus>());

    @Override
    public void updateZionStatusToRunningByProcessName(String process) throws RemoteException {
        processName2ZionStatus.put(process, ZionStatus.RUNNING);
    }

    @Override
    public ZionStatus getZionStatusByProcessName(String process) throws RemoteException {
        // Returns null for a process that was never marked running.
        if (processName2ZionStatus.containsKey(process)) {
            return processName2ZionStatus.get(process);
        }
        return null;
    }
}
