/*
 * Mutable holder for one recorded process, filled field by field by the process manager. It is
 * registered as a death recipient on the process binder, and when that binder dies it posts a
 * ProcessDiedEvent carrying its name to the current process, after which the manager removes the
 * matching entry.
 */
package com.thoughtworks.zion.host.process.server;

import android.os.IBinder;

import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessDiedEvent;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.process.IProcessClient;

public class ProcessRecord implements IBinder.DeathRecipient {

    public int index;
    public int pid;
    public IBinder binder;
    public IProcessClient client;
    public String name;
    public String plugin;

    private void sendProcessDiedEvent(String processName) {
        ProcessDiedEvent event = EventUtil.processDiedEvent(processName);
        EventBusWrapper.getInstance().postToCurrentProcess(event);
    }

    @Override
    public void binderDied() {
        sendProcessDiedEvent(this.name);
    }
}
