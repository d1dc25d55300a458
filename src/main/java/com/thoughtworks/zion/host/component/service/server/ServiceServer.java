/*
 * Assigns stub services to plugin services and answers lookups about those assignments. Request
 * and query events arrive over the event bus carrying a marshalled Intent. A request allocates a
 * stub through StubServiceAllocator the first time a plugin component is seen and caches it in
 * component2ServiceModel, while a query only consults that cache. In both cases the answer goes
 * back to all processes as a response or error event tagged with the caller's UUID. Lifecycle
 * events mark a cached stub as created or drop it from the cache, and findTargetService serves the
 * IServiceServer binder call.
 */
package com.thoughtworks.zion.host.component.service.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.component.model.IntentInfo;
import com.thoughtworks.zion.host.component.service.IServiceServer;
import com.thoughtworks.zion.host.component.service.server.model.StubServiceModel;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.AndroidLifecycle;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceLifecycleEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceQueryEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceRequestEvent;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.utils.basic.ParcelUtils;

import timber.log.Timber;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ServiceServer extends IServiceServer.Stub {
    private StubServiceAllocator stubServiceAllocator;
    /**
     * Maps each plugin component to its stub. An entry lives from the first successful request
     * until a Destroyed lifecycle event for that component.
     */
    private Map<ComponentName, StubServiceModel> component2ServiceModel;
    public ServiceServer(Context context) {
        stubServiceAllocator = new StubServiceAllocator(context.getPackageName());
        component2ServiceModel = new HashMap<>();
    }

    @Subscribe
    public void handleServiceRequest(ServiceRequestEvent event) {
        int len = event.intentLength();
        // Copies the marshalled Intent out of the event one byte at a time; the buffer is sized
        // exactly len, so buffer.array() holds just those bytes.
        ByteBuffer buffer = ByteBuffer.allocate(len);
        for (int index = 0; index < len; index++) {
            buffer.put(event.intent(index));
        }
        Intent parcelableIntent = null;
        try {
            // A failure to unmarshall is only logged and leaves parcelableIntent null, which the
            // check below turns into an error event.
            parcelableIntent = ParcelUtils.unmarshall(buffer.array(), Intent.CREATOR);
        } catch (Exception e) {
            Timber.d(e);
        }
        if (parcelableIntent == null || parcelableIntent.getComponent() == null) {
            EventBusWrapper.getInstance()
                            .postToAllProcess(EventUtil.serviceErrorEvent(event.uuid(), "Service Intent信息解析失败"));
            return;
        }

        // Only the first request for a component allocates; later start or bind requests reuse the
        // cached stub until it is destroyed.
        if(!component2ServiceModel.containsKey(parcelableIntent.getComponent())) {
            StubServiceModel stubServiceModel = allocStubOf(parcelableIntent);
            if (stubServiceModel == null) {
                EventBusWrapper.getInstance().postToAllProcess(EventUtil.serviceErrorEvent(event.uuid(),
                        "alloc stub failed"));
                return;
            }
            // The stub is cached only after allocation succeeds, so a failed allocation is tried
            // again on the next request.
            component2ServiceModel.put(parcelableIntent.getComponent(), stubServiceModel);
        }

        EventBusWrapper.getInstance().postToAllProcess(EventUtil.serviceResponseEvent(event.uuid(),
                component2ServiceModel.get(parcelableIntent.getComponent())));
    }

    @Subscribe
    public void handleServiceQuery(ServiceQueryEvent event) {
        int len = event.intentLength();
        ByteBuffer buffer = ByteBuffer.allocate(len);
        for (int index = 0; index < len; index++) {
            buffer.put(event.intent(index));
        }
        Intent parcelableIntent = null;
        try {
            parcelableIntent = ParcelUtils.unmarshall(buffer.array(), Intent.CREATOR);
        } catch (Exception e) {
            Timber.d(e);
        }
        // Unlike a request, an unparseable query is dropped without any event. An intent that has
        // no component is not caught here and falls into the not-exist branch below.
        if (parcelableIntent == null) {
            return;
        }

        // Queries never allocate: a component with no cached stub gets an error event, which makes
        // ServiceClient discard its stop command.
        if (component2ServiceModel.containsKey(parcelableIntent.getComponent())) {
            EventBusWrapper.getInstance().postToAllProcess(EventUtil.serviceResponseEvent(event.uuid(),
                    component2ServiceModel.get(parcelableIntent.getComponent())));
        } else {
            EventBusWrapper.getInstance().postToAllProcess(EventUtil
                    .serviceErrorEvent(event.uuid(), "stop service failed, not exist"));
        }
    }

    @Subscribe
    public void handleServiceLifecycle(ServiceLifecycleEvent event) {
        switch (event.lifecycle()) {
        case AndroidLifecycle.Created:
            handleServiceCreated(event.pluginPackageName(), event.pluginServiceName());
            break;
        case AndroidLifecycle.Destroyed:
            // Removing the cache entry means the next request for this component goes through
            // allocation again.
            handleServiceDestroyed(event.pluginPackageName(), event.pluginServiceName());
            break;
        default:
            Timber.d("not find matched AndroidLifecycle event!");
        }
    }

    private StubServiceModel allocStubOf(Intent proxyServiceIntent) {
        if (proxyServiceIntent == null) {
            Timber.d("allocStubOf intent of stub is null");
            return null;
        }
        ComponentName componentName = proxyServiceIntent.getComponent();
        if (componentName == null) {
            Timber.d("allocStubOf componentName of stub is null");
            return null;
        }
        String pluginPackageName = componentName.getPackageName();
        String pluginServiceName = componentName.getClassName();
        // Looks up the plugin's declared ServiceInfo; an unknown service gives null, and
        // handleServiceRequest then posts the allocation error.
        ServiceInfo serviceInfo = InnerZion.getInstance().getPluginManager()
                .getServiceInfo(pluginPackageName, pluginServiceName);
        if (serviceInfo == null) {
            return null;
        }
        // Passes a copy, so the allocator works on its own ServiceInfo object.
        return stubServiceAllocator.alloc(new ServiceInfo(serviceInfo));
    }

    private void handleServiceCreated(String pluginPackageName, String pluginServiceName) {
        StubServiceModel stubServiceModel = component2ServiceModel.get(new ComponentName(pluginPackageName,
                pluginServiceName));
        if (stubServiceModel != null) {
            stubServiceModel.onServiceCreated();
        }
    }

    private void handleServiceDestroyed(String pluginPackageName, String pluginServiceName) {
        StubServiceModel stubServiceModel = component2ServiceModel.remove(new ComponentName(pluginPackageName,
                pluginServiceName));
        if (stubServiceModel != null) {
            stubServiceModel.onServiceDestroyed();
        }
    }

    /**
     * Unknown stubs and stubs in NONE state give null.
     */
    @Override
    public IntentInfo findTargetService(String stubServiceName) {
        StubServiceModel stubServiceModel = stubServiceAllocator.findStubServiceModelBy(stubServiceName);
        // A found model is turned into an IntentInfo, which Stub.onTransact then writes into the
        // reply parcel.
        return stubServiceModel == null ? null : IntentInfo.build(stubServiceModel);
    }
}
