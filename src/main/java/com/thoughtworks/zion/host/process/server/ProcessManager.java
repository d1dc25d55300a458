/*
 * Keeps a registry of live processes, keyed by process name, that other processes fill by calling
 * recordProcess with their client binder. Each record is linked to its binder's death. When the
 * binder dies, the record posts a ProcessDiedEvent, which reaches onProcessDiedEvent through the
 * event bus the constructor registers with, and that handler drops the entry. startProcess asks
 * findProcess first and only launches names that have no record. All map access is guarded by one
 * lock.
 */
package com.thoughtworks.zion.host.process.server;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessDiedEvent;
import com.thoughtworks.zion.host.process.IProcessClient;
import com.thoughtworks.zion.host.process.IProcessManager;
import com.thoughtworks.zion.host.process.ProcessIdAllocator;
import com.thoughtworks.zion.host.process.stub.ProcessPitProviderBase;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ProcessManager extends IProcessManager.Stub {

    private final Object lock = new Object();
    private final Map<String, ProcessRecord> processRecords = new HashMap<>();
    private Context context;

    public ProcessManager(Context context) {
        this.context = context;
        EventBusWrapper.getInstance().register(this);
    }

    @Override
    public String recordProcess(String targetProcessName, int processIndex, IBinder process) throws RemoteException {
        synchronized (lock) {
            IProcessClient client = null;
            try {
                // If the binder cannot be turned into a client, the record is still stored with a
                // null client, so findProcess can return null for a recorded process.
                client = IProcessClient.Stub.asInterface(process);
            } catch (Exception e) {
                Timber.e(e);
            }
            ProcessRecord record = new ProcessRecord();
            record.name = targetProcessName;
            record.plugin = targetProcessName;
            // Taken from the binder caller, so this is the registering process's pid only when
            // recordProcess runs as an incoming remote call.
            record.pid = Binder.getCallingPid();
            record.index = processIndex;
            record.binder = process;
            record.client = client;
            // A second registration under the same name replaces the earlier record in the map.
            processRecords.put(targetProcessName, record);
            try {
                record.binder.linkToDeath(record, 0);
            } catch (Throwable e) {
                Timber.e(e);
            }

            return targetProcessName;
        }
    }

    @Subscribe
    public void onProcessDiedEvent(ProcessDiedEvent event) {
        Timber.d("process died, name is: %s", event.name());

        synchronized (lock) {
            if (!StringUtils.isEmpty(event.name())) {
                for (ProcessRecord record : processRecords.values()) {
                    if (StringUtils.equals(record.name, event.name())) {
                        // The loop ends right after the removal, so iteration over values never
                        // continues after the map has changed.
                        processRecords.remove(event.name());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void startProcess(String processName) throws RemoteException {
        if (!StringUtils.isEmpty(processName) && (findProcess(processName) == null)) {
            int processIndex = ProcessIdAllocator.instance().getProcessIndex(processName);
            Uri uri = ProcessPitProviderBase.buildUri(processIndex);
            // The query result is ignored; the call is made only for its side effect of bringing
            // up the provider for that index.
            context.getContentResolver().query(uri, null, null, null, null);
        }
    }

    @Override
    public IProcessClient findProcess(String processName) throws RemoteException {
        // Lookup goes by index, not name: the allocator maps the name to an index, and the first
        // record with that index is returned.
        return StringUtils.isEmpty(processName) ? null : findProcessBy(ProcessIdAllocator.instance().getProcessIndex(processName));
    }

    private IProcessClient findProcessBy(int processIndex) {
        synchronized (lock) {
            for (ProcessRecord record : processRecords.values()) {
                if (record.index == processIndex) {
                    return record.client;
                }
            }
        }

        return null;
    }

}
