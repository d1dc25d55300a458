/*
 * Registers one shared proxy BroadcastReceiver on the host context for every IntentFilter that a
 * plugin's receivers declare, so the host hears those broadcasts on their behalf. Filters of
 * already installed plugins are registered on an RxJava io thread at construction, unless
 * systemOTA reports an upgrade. Filters of newly installed or successfully reset plugins are added
 * through the EventBus subscriber methods, which only fire once this object is registered on a
 * bus. unregisterReceiver removes the proxy and, with it, every filter registered so far.
 */
package com.thoughtworks.zion.host.component.receiver.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseInstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponsePluginResetEvent;
import com.thoughtworks.zion.host.plugin.client.PluginManager;
import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.utils.SystemOTA;

import timber.log.Timber;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PluginReceiverRegister {
    private final BroadcastReceiver proxyReceiver;
    private final Context hostContext;
    private final PluginManager pluginManager;

    public PluginReceiverRegister(Context hostContext, BroadcastReceiver proxyReceiver, SystemOTA systemOTA) {
        this.hostContext = hostContext;
        this.proxyReceiver = proxyReceiver;
        pluginManager = InnerZion.getInstance().getPluginManager();
        if (!systemOTA.isUpgraded()) {
            registerInstalledPluginReceiver();
        }
    }

    public void unregisterReceiver() {
        try {
            hostContext.unregisterReceiver(proxyReceiver);
        } catch (IllegalArgumentException e) {
            // Android throws this when the proxy was never registered, for example when no
            // installed plugin declared a receiver filter.
            Timber.d("%s not registered.", proxyReceiver.getClass().getCanonicalName());
        }
    }

    private void registerInstalledPluginReceiver() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                List<PluginInfo> installedPlugins = InnerZion.getInstance().getPluginManager().getInstalledPlugins();
                if (null != installedPlugins && !installedPlugins.isEmpty()) {
                    for (PluginInfo info : installedPlugins) {
                        dynamicRegisterReceiver(info.getPackageName());
                    }
                    // With a null or empty list nothing is emitted; the bare subscribe() relies
                    // only on the registration side effect.
                    e.onSuccess(new Object());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Subscribe
    public void onPluginInstalled(ResponseInstallPluginEvent event) {
        // Registers whether or not the event reports success; a plugin with no component list is
        // skipped inside dynamicRegisterReceiver.
        dynamicRegisterReceiver(event.packageName());
    }

    @Subscribe
    public void onPluginReset(ResponsePluginResetEvent event) {
        if (!event.isSuccess()) return;
        dynamicRegisterReceiver(event.packageName());
    }

    private void dynamicRegisterReceiver(String packageName) {
        ComponentList componentList = pluginManager.getComponentList(packageName);
        Map<String, List<IntentFilter>> receivers2Filter;
        if (null != componentList) {
            receivers2Filter = componentList.getReceiverName2Filters();
            if (null == receivers2Filter) {
                Timber.w("receivers2Filter map is null");
            } else {
                registerReceiver(receivers2Filter);
            }
        }
    }

    private void registerReceiver(Map<String, List<IntentFilter>> receiverName2Filters) {
        for (Map.Entry<String, List<IntentFilter>> entry : receiverName2Filters.entrySet()) {
            for (IntentFilter filter : entry.getValue()) {
                // Every filter goes to the same proxy, so the receiver name is not kept here;
                // plugin receivers are matched later by action in the dispatcher.
                hostContext.registerReceiver(proxyReceiver, filter);
            }
        }
    }
}
