/*
 * Delivers a broadcast to a receiver class inside a plugin. It first runs the plugin through the
 * plugin manager, then builds the receiver by reflection from that plugin's class loader. Finally
 * it calls the receiver's onReceive with the plugin's own context on the supplied main-thread
 * executor. Receiver instances are created once per plugin and class name and reused for every
 * later intent. If the plugin cannot be run or the class cannot be instantiated, the intent is
 * logged and dropped.
 */
package com.thoughtworks.zion.host.component.receiver.client;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.thoughtworks.zion.exception.PluginRunFailedException;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class PluginReceiverClient implements IPluginReceiverClient {
    /**
     * Key format is pluginName-receiverClassName, so plugin "p" with class "a.R" gives "p-a.R".
     */
    private Map<String, BroadcastReceiver> pluginReceiverName2Instance = new HashMap<>();
    private Executor mainThreadExecutor;

    public PluginReceiverClient(Executor mainThreadExecutor) {
        this.mainThreadExecutor = mainThreadExecutor;
    }

    @Override
    public void onReceive(String pluginName, String receiverClassName, final Intent intent) {
        BroadcastReceiver pluginBroadcastReceiver;
        String pluginReceiverKey = String.format("%s-%s", pluginName, receiverClassName);

        LoadedPlugin loadedPlugin;
        try {
            Timber.d("run plugin: " + pluginName + " through onReceive receiverClassName=" + receiverClassName);
            // The plugin has to be running first, because its class loader is needed to load the
            // receiver class.
            loadedPlugin = InnerZion.getInstance().getPluginManager().runPlugin(pluginName);
        } catch (PluginRunFailedException runFailedException) {
            Timber.d(runFailedException);
            return;
        }
        final LoadedPlugin finalLoadedPlugin = loadedPlugin;
        if (pluginReceiverName2Instance.containsKey(pluginReceiverKey)) {
            pluginBroadcastReceiver = pluginReceiverName2Instance.get(pluginReceiverKey);
        } else {
            Object object = ReflectUtils.newInstance(receiverClassName, loadedPlugin.getClassLoader());
            if (null == object) {
                Timber.w("getInstance receiver catch exception");
                return;
            }
            pluginBroadcastReceiver = (BroadcastReceiver) object;
            pluginReceiverName2Instance.put(pluginReceiverKey, pluginBroadcastReceiver);
        }

        final BroadcastReceiver finalReceiver = pluginBroadcastReceiver;
        mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                finalReceiver.onReceive(finalLoadedPlugin.getContext(), intent);
            }
        });
    }
}
