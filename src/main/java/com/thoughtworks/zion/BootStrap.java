/*
 * Connects the current process to the persist service and registers the process with it. boot only
 * starts the connection. onServiceConnected then resolves the process name and index and runs
 * startBootContainer, which attaches the event-bus and bridge binders, records the process, and
 * hands the service to InnerZion. It then initializes the event bus before announcing the process
 * to all others. A failure during this setup, and every disconnect, starts a fresh connection with
 * this same object as the callback.
 */
package com.thoughtworks.zion;

import android.app.Application;
import android.os.RemoteException;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.component.receiver.client.PluginReceiverClient;
import com.thoughtworks.zion.host.ipc.bridge.IPCBridgeBinder;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.IPCEventBusBinder;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.persist.PersistServiceNative;
import com.thoughtworks.zion.host.process.ProcessIdAllocator;
import com.thoughtworks.zion.host.process.client.ProcessClient;
import com.thoughtworks.zion.host.utils.basic.MainThreadExecutor;
import com.thoughtworks.zion.host.utils.basic.SysUtils;

import timber.log.Timber;

/**
 * 连接PersistService并完成当前进程的初始化
 *
 */
class BootStrap implements PersistServiceNative.ConnectionCallback {

    private Application application;

    BootStrap(Application application) {
        this.application = application;
    }

    /**
     * Returns as soon as the connection is requested; the setup work happens later, in
     * onServiceConnected.
     */
    void boot() {
        PersistServiceNative.connectToPersistService(application, this);
    }

    private static
    void startBootContainer(Application application, PersistServiceNative persistServiceNative,
                            String processName, int processIndex) throws RemoteException {
        Timber.d("start boot container: %d", System.currentTimeMillis());
        persistServiceNative.getEventBusManagerClient().attachEventBusBinder(processName, new IPCEventBusBinder());
        persistServiceNative.getIpcBridgeManagerClient().attachBridgeBinder(processName, new IPCBridgeBinder(application));
        recordStartedProcess(persistServiceNative, processName, processIndex);
        InnerZion.getInstance().setPersistServiceNative(persistServiceNative);
        // EventBusWrapper.init must run before getInstance is used, both on the next line and in
        // sendProcessStartedEvent.
        EventBusWrapper.init(persistServiceNative.getEventBusManagerClient());
        EventBusWrapper.getInstance().register(InnerZion.getInstance().getPluginManager());
        // Only the process whose name equals the host package name registers the API delegate; by
        // Android default, that is the app's main process.
        if (processName.equals(InnerZion.getInstance().getHostPackageName())) {
            InnerZion.getInstance().registerAPIDelegateToHost();
        }
        //发送进程已启动的事件
        sendProcessStartedEvent(processName);
    }

    @Override
    public void onServiceConnected(PersistServiceNative persistServiceNative) {
        String processPackageName = SysUtils.getProcessName(application);
        int processIndex = ProcessIdAllocator.instance().getProcessIndex(processPackageName);
        try {
            startBootContainer(application, persistServiceNative, processPackageName, processIndex);
        } catch (Exception e) {
            // Any exception, not only RemoteException, triggers a new connection attempt, with no
            // delay or retry limit. If the setup keeps failing, it repeats on every connect.
            Timber.e(e);
            PersistServiceNative.connectToPersistService(application, this);
        }
    }

    @Override
    public void onServiceDisconnected() {
        // After the service goes away, reconnecting runs the whole setup again through
        // onServiceConnected, with new binders.
        PersistServiceNative.connectToPersistService(application, this);
    }

    private static void sendProcessStartedEvent(String pkg) {
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.processStartedEvent(pkg));
    }

    private static void recordStartedProcess(PersistServiceNative persistServiceNative, String processPackageName, int processIndex) throws RemoteException {
        PluginReceiverClient pluginReceiverClient = new PluginReceiverClient(MainThreadExecutor.getInstance());
        ProcessClient processClient = new ProcessClient(persistServiceNative.getServiceServer(), pluginReceiverClient);
        persistServiceNative.getProcessManager().recordProcess(processPackageName, processIndex, processClient);
    }
}
