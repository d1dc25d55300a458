/*
 * Answers plugin Activity start requests by assigning a stub Activity, and serves lookups of that
 * assignment over Binder. A request's intent bytes are unmarshalled into an Intent, the plugin's
 * ActivityInfo is looked up, and the allocator picks a stub model; either that model or an error
 * is broadcast to all processes under the request's UUID. Each assignment is also stored under the
 * plugin component's flattened name, so later Created and Destroyed lifecycle events for that
 * component reach the same model.
 */
package com.thoughtworks.zion.host.component.activity.server;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.component.activity.IActivityServer;
import com.thoughtworks.zion.host.component.activity.server.model.StubActivityModel;
import com.thoughtworks.zion.host.component.model.IntentInfo;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityLifecycleEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityRequestEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.AndroidLifecycle;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.utils.basic.ParcelUtils;

import timber.log.Timber;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

public class ActivityServer extends IActivityServer.Stub {
    private final StubActivityAllocator stubActivityAllocator;
    /**
     * Keyed by ComponentName.flattenToString of the plugin component; a newer request for the same
     * component overwrites the entry, and a Destroyed event removes it.
     */
    private final Map<String, StubActivityModel> component2ActivityModel;

    public ActivityServer(String hostPackageName) {
        this.stubActivityAllocator = new StubActivityAllocator(hostPackageName);
        this.component2ActivityModel = new ConcurrentHashMap<>();
    }

    @Subscribe
    public void handleActivityRequest(ActivityRequestEvent event) {

        // The event exposes the intent as indexed bytes; they are copied one by one so array()
        // returns exactly intentLength bytes for unmarshalling.
        ByteBuffer buffer = ByteBuffer.allocate(event.intentLength());
        for (int i = 0; i < buffer.capacity(); i++) {
            buffer.put(event.intent(i));
        }
        Intent intent = null;
        try {
            // A decoding exception is logged and leaves intent null, so it produces the same error
            // event as an intent without a component.
            intent = ParcelUtils.unmarshall(buffer.array(), Intent.CREATOR);
        } catch (Exception e) {
            Timber.e(e);
        }

        if (intent == null || intent.getComponent() == null) {
            Timber.e("received ActivityRequestEvent, but intent is null.");
            EventBusWrapper.getInstance().postToAllProcess(
                    EventUtil.activityErrorEvent(event.uuid(), "Activity Intent信息解析失败"));
            return;
        }

        StubActivityModel activityModel = allocStubOf(intent);
        if (activityModel == null) {
            EventBusWrapper.getInstance().postToAllProcess(
                    EventUtil.activityErrorEvent(event.uuid(), "alloc stub failed"));
            return;
        }
        // Stored only after a successful allocation, so the lifecycle handlers can find this model
        // by plugin component.
        component2ActivityModel.put(intent.getComponent()
                .flattenToString(), activityModel);
        EventBusWrapper.getInstance().postToAllProcess(
                EventUtil.activityResponseEvent(event.uuid(), activityModel));
    }

    @Subscribe
    public void handleActivityLifecycle(ActivityLifecycleEvent event) {
        // Lifecycle values other than Created and Destroyed are ignored.
        switch (event.lifecycle()) {
            case AndroidLifecycle.Created:
                handleActivityCreated(event.pluginPackageName(), event.pluginActivityName());
                break;
            case AndroidLifecycle.Destroyed:
                handleActivityDestroyed(event.pluginPackageName(), event.pluginActivityName());
                break;
        }
    }

    /**
     * 根据插件 intent 中的 component 信息获取占位 Activity model
     *
     * @param intent 插件 Activity intent
     * @return 占位 Activity model
     */
    private StubActivityModel allocStubOf(Intent intent) {
        if (intent == null) {
            Timber.e("allocStubOf intent of stub is null");
            return null;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            Timber.e("allocStubOf componentName of stub is null");
            return null;
        }
        String pkgName = componentName.getPackageName();
        String className = componentName.getClassName();

        // A translucent request overwrites the theme on the ActivityInfo handed to the allocator,
        // so stub matching sees Theme_Translucent instead of the declared theme.
        boolean isTranslucent = intent.getBooleanExtra("KEY_IS_THEME_TRANSLUCENT", false);

        ActivityInfo activityInfo = InnerZion.getInstance().getPluginManager().getActivityInfo(pkgName, className);
        if (activityInfo == null) {
            // An Activity unknown to the plugin manager yields null, which handleActivityRequest
            // reports as "alloc stub failed".
            return null;
        }

        if (isTranslucent) {
            Timber.d("allocTranslucentStub");
            activityInfo.theme = android.R.style.Theme_Translucent;
        }
        return stubActivityAllocator.alloc(pkgName, activityInfo);
    }

    @Override
    public IntentInfo findTargetActivity(String stubActivityName) {
        StubActivityModel activityModel = stubActivityAllocator
                .findStubActivityModelBy(stubActivityName);
        // Returns null when the name is empty, no model matches, or the model is still in state
        // NONE.
        return activityModel != null ? IntentInfo.build(activityModel) : null;
    }

    private void handleActivityCreated(String pluginPackageName, String pluginActivityName) {
        Timber.d("handle activity created, pluginPackageName=%s, pluginActivityName=%s", pluginPackageName, pluginActivityName);
        ComponentName key = new ComponentName(pluginPackageName, pluginActivityName);
        // Uses get, not remove, so the mapping stays in place until the Destroyed event.
        StubActivityModel activityModel = component2ActivityModel.get(key.flattenToString());
        if (activityModel != null) {
            activityModel.onActivityCreated();
        } else {
            Timber.w("handle activity created fail: pluginPackageName=%s, pluginActivityName=%s", pluginPackageName, pluginActivityName);
        }
    }

    private void handleActivityDestroyed(String pluginPackageName, String pluginActivityName) {
        Timber.d("handle activity destroyed, pluginPackageName=%s, pluginActivityName=%s", pluginPackageName, pluginActivityName);
        ComponentName key = new ComponentName(pluginPackageName, pluginActivityName);
        // Removed here so the mapping ends with the Activity; a second Destroyed for the same
        // component only logs a warning.
        StubActivityModel activityModel = component2ActivityModel.remove(key.flattenToString());
        if (activityModel != null) {
            activityModel.onActivityDestroyed();
        } else {
            Timber.w("handle activity destroyed fail: pluginPackageName=%s, pluginActivityName=%s", pluginPackageName, pluginActivityName);
        }
    }
}
