/*
 * Routes each broadcast the host proxy hears to the plugin receivers that declared its action,
 * starting their processes when needed. An index from action to plugin name to receiver class
 * names is filled from each plugin's receiver IntentFilters. It is built for installed plugins on
 * an io thread at construction, unless systemOTA reports an upgrade, and for successful install or
 * reset events received through EventBus. dispatch reads the index for the intent's action, then
 * for each receiver finds its declared process, makes sure that process is running and forwards
 * the intent to it. Only actions are matched, and this object's monitor guards the index.
 */
package com.thoughtworks.zion.host.component.receiver.server.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.RemoteException;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.component.receiver.server.IPluginReceiverDispatcher;
import com.thoughtworks.zion.host.ipc.ZionStatus;
import com.thoughtworks.zion.host.ipc.ZionStatusManager;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseInstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponsePluginResetEvent;
import com.thoughtworks.zion.host.plugin.client.PluginManager;
import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.process.IProcessClient;
import com.thoughtworks.zion.host.process.WaitProcessLatch;
import com.thoughtworks.zion.host.process.server.ProcessManager;
import com.thoughtworks.zion.host.utils.SystemOTA;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PluginReceiverDispatcher implements IPluginReceiverDispatcher {
    /**
     * For example, receiver R of plugin p with a filter listing actions A and B yields {A: {p:
     * [R]}, B: {p: [R]}}; entries are only ever added, never removed.
     */
    final Map<String, Map<String, List<String>>> action2PluginReceivers = new HashMap<>();
    private final ProcessManager processManager;
    private final ZionStatusManager zionStatusManager;
    /**
     * Read once from the InnerZion singleton, which must already be set up when this object is
     * constructed.
     */
    private final PluginManager pluginManager = InnerZion.getInstance().getPluginManager();

    public PluginReceiverDispatcher(ProcessManager processManager, ZionStatusManager zionStatusManager, SystemOTA systemOTA) {
        this.processManager = processManager;
        this.zionStatusManager = zionStatusManager;
        // After a system upgrade the index starts empty and fills only from later install or reset
        // events.
        if (!systemOTA.isUpgraded()) {
            buildInstalledPluginAction2ReceiversMap();
        }
    }

    private void buildInstalledPluginAction2ReceiversMap() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                List<PluginInfo> installedPlugins = InnerZion.getInstance().getPluginManager().getInstalledPlugins();
                if (null != installedPlugins && !installedPlugins.isEmpty()) {
                    for (PluginInfo info : installedPlugins) {
                        String packageName = info.getPackageName();
                        buildAction2PluginReceiverRelation(packageName, pluginManager.getComponentList(packageName));
                    }
                    e.onSuccess(new Object());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void dispatch(Intent intent) throws RemoteException {
        String action = intent.getAction();
        // Without an action there is no index key, so the intent is dropped.
        if (StringUtils.isEmpty(action)) {
            Timber.w("no action found in receiver intent");
            return;
        }

        Map<String, List<String>> pluginReceiver = null;
        // The matching entry is copied under the lock, so the loop below, which may block while a
        // process starts, runs without holding the monitor and the index can keep growing
        // meanwhile.
        synchronized (this) {
            Map<String, List<String>> mapped = action2PluginReceivers.get(action);
            if (null != mapped) {
                pluginReceiver = new HashMap<>();
                for (Map.Entry<String, List<String>> entry : mapped.entrySet()) {
                    pluginReceiver.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            }
        }
        if (null == pluginReceiver) {
            return;
        }
        for (Map.Entry<String, List<String>> receiverEntry : pluginReceiver.entrySet()) {
            List<String> receivers = receiverEntry.getValue();
            if (null != receivers && !receivers.isEmpty()) {
                String pluginName = receiverEntry.getKey();
                for (String receiver : receivers) {
                    // A missing component list or receiver info skips that receiver silently.
                    ComponentList componentList = pluginManager.getComponentList(pluginName);
                    if (null != componentList) {
                        ActivityInfo info = componentList.getReceiverInfo(receiver);
                        if (null != info) {
                            String processName = info.processName;

                            ZionStatus state = zionStatusManager.getZionStatusByProcessName(processName);
                            IProcessClient iProcessClient = processManager.findProcess(processName);
                            // The process counts as ready only when a client is known for it, its
                            // binder is alive and its status is RUNNING.
                            if (null == iProcessClient || !iProcessClient.asBinder().isBinderAlive() || state != ZionStatus.RUNNING) {
                                // the plugin process is not ready yet: start it and wait for it
                                processManager.startProcess(processName);

                                // Blocks the thread that called dispatch until the latch for this
                                // process name returns.
                                WaitProcessLatch.newInstance(processName).awaitProcess();

                                state = zionStatusManager.getZionStatusByProcessName(processName);
                                iProcessClient = processManager.findProcess(processName);
                                // Runs the same check after waiting; on failure only this receiver
                                // is skipped and the rest still get the intent.
                                if (null == iProcessClient || !iProcessClient.asBinder().isBinderAlive() || state != ZionStatus.RUNNING) {
                                    Timber.w("start process " + processName + " failed");
                                    continue;
                                }
                            }

                            // A RemoteException thrown here leaves dispatch, so later receivers
                            // for this intent are not reached.
                            iProcessClient.onReceive(pluginName, receiver, intent);
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onResponseInstallPluginEvent(ResponseInstallPluginEvent event) {
        if (!event.isSuccess()) return;
        String pluginName = event.packageName();
        buildAction2PluginReceiverRelation(pluginName, pluginManager.getComponentList(pluginName));
    }

    @Subscribe
    public void onResponsePluginResetEvent(ResponsePluginResetEvent event) {
        if (!event.isSuccess()) return;
        String pluginName = event.packageName();
        buildAction2PluginReceiverRelation(pluginName, pluginManager.getComponentList(pluginName));
    }

    /**
     * Called from the io thread and from the event handlers; synchronized so it never runs
     * alongside the copy in dispatch.
     */
    synchronized void buildAction2PluginReceiverRelation(String pluginName, ComponentList components) {
        if (null == components) {
            Timber.w("Call buildAction2PluginReceiverRelation method, components is null, plugin name: " + pluginName);
            return;
        }

        Map<String, List<IntentFilter>> receivers = components.getReceiverName2Filters();
        for (Map.Entry<String, List<IntentFilter>> receiver : receivers.entrySet()) {
            for (IntentFilter filter : receiver.getValue()) {
                // A filter with no actions adds nothing, so its receiver can never be reached
                // through dispatch.
                int actionsNum = filter.countActions();
                for (int i = 0; i < actionsNum; i++) {
                    String action = filter.getAction(i);

                    Map<String, List<String>> pluginName2Receivers = action2PluginReceivers.get(action);
                    if (null == pluginName2Receivers) {
                        pluginName2Receivers = new HashMap<>();
                        action2PluginReceivers.put(action, pluginName2Receivers);
                    }

                    List<String> pluginReceivers = pluginName2Receivers.get(pluginName);
                    if (null == pluginReceivers) {
                        pluginReceivers = new ArrayList<>();
                        pluginName2Receivers.put(pluginName, pluginReceivers);
                    }

                    // Building the same plugin twice, for example on install and then on reset,
                    // lists R twice under each action, and dispatch then forwards the intent once
                    // per listing.
                    pluginReceivers.add(receiver.getKey());
                }
            }
        }
    }
}
