/*
 * Chooses which stub service will host a given plugin service. alloc gets the stubs matching the
 * plugin's process and exported flag from StubServiceManager. allocStrategy then tries three rules
 * in order: a stub already assigned to this exact plugin service, an unused stub, and finally the
 * oldest stub that is not in CREATED state. The chosen stub is marked as occupied by the plugin
 * service. findStubServiceModelBy answers reverse lookups by stub name and hides stubs that are
 * still in NONE state.
 */
package com.thoughtworks.zion.host.component.service.server;

import android.content.pm.ServiceInfo;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.thoughtworks.zion.host.component.service.server.model.StubServiceModel;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.List;

public class StubServiceAllocator {
    private final StubServiceManager stubServiceManager;
    /**
     * Serializes alloc so two concurrent requests cannot both pick and occupy the same stub.
     */
    private final Object lock = new Object();

    StubServiceAllocator(String hostPackageName) {
        stubServiceManager = new StubServiceManager(hostPackageName);
    }

    StubServiceModel alloc(ServiceInfo pluginServiceInfo) {
        synchronized (lock) {
            List<StubServiceModel> stubServiceModels = stubServiceManager.findMatchStubOf(pluginServiceInfo);
            return allocStrategy(pluginServiceInfo.packageName, pluginServiceInfo.name, stubServiceModels);
        }
    }

    @VisibleForTesting
    StubServiceModel allocStrategy(String pluginPackageName, String pluginServiceName,
            List<StubServiceModel> stubServiceModelList) {
        // A null list gives null rather than an exception. An empty list passes through all three
        // rules and also gives null.
        if (stubServiceModelList == null) {
            Timber.d("allocStrategy: error msg: stub service map is null");
            return null;
        }
        StubServiceModel availableStubModel = findLastAliveStub(pluginPackageName, pluginServiceName,
                stubServiceModelList);
        if (availableStubModel != null) {
            // Occupying again the stub already assigned to this service keeps repeated requests on
            // the same stub.
            availableStubModel.occupy(pluginPackageName, pluginServiceName);
            return availableStubModel;
        }

        availableStubModel = findNoneStub(stubServiceModelList);
        if (availableStubModel != null) {
            availableStubModel.occupy(pluginPackageName, pluginServiceName);
            return availableStubModel;
        }

        // Reached only when no stub targets this service and none is in NONE state. A stub in
        // CREATED state is never taken over, so if every stub is CREATED the result is null.
        availableStubModel = recycleUncreatedOldestStub(stubServiceModelList);
        if (availableStubModel != null) {
            availableStubModel.occupy(pluginPackageName, pluginServiceName);
            Timber.d("allocStrategy: recycle  uncreated oldest stub service=%s",
                    availableStubModel.getStubServiceName());
            return availableStubModel;
        }

        Timber.d("allocStrategy: error msg: no available stub found");
        return null;
    }

    private StubServiceModel findLastAliveStub(String pluginPackageName, String pluginServiceName,
            List<StubServiceModel> stubServiceModelList) {
        for (StubServiceModel stubServiceModel : stubServiceModelList) {
            // Returns the first stub whose isTarget matches, in list order.
            if (stubServiceModel.isTarget(pluginPackageName, pluginServiceName)) {
                Timber.d("allocStrategy: registered stub service=%s",
                        stubServiceModel.getStubServiceName());
                return stubServiceModel;
            }
        }
        return null;
    }

    @Nullable
    private StubServiceModel findNoneStub(List<StubServiceModel> stubServiceModelList) {
        for (StubServiceModel model : stubServiceModelList) {
            if (model.getState() == StubServiceModel.STATE.NONE) {
                Timber.d("allocStrategy: new stub service=%s", model.getStubServiceName());
                return model;
            }
        }
        return null;
    }

    @Nullable
    private StubServiceModel recycleUncreatedOldestStub(List<StubServiceModel> stubServiceModelList) {
        StubServiceModel resultStubServiceModel = null;

        for (StubServiceModel stubServiceModel : stubServiceModelList) {
            if (stubServiceModel.getState() != StubServiceModel.STATE.CREATED) {
                if (resultStubServiceModel == null) {
                    resultStubServiceModel = stubServiceModel;
                } else {
                    // The strict comparison keeps the earlier stub on a tie. For example, with
                    // timestamps 300 and 120 on two stubs that are not CREATED, the one at 120 is
                    // chosen.
                    if (stubServiceModel.getTimestamp() < resultStubServiceModel.getTimestamp()) {
                        resultStubServiceModel = stubServiceModel;
                    }
                }
            }
        }

        return resultStubServiceModel;
    }

    StubServiceModel findStubServiceModelBy(String stubServiceName) {
        if (StringUtils.isEmpty(stubServiceName)) {
            return null;
        }

        StubServiceModel stubServiceModel = stubServiceManager.findStubServiceModelBy(stubServiceName);
        // A stub in NONE state gives null just like an unknown name does.
        return (stubServiceModel != null && stubServiceModel.getState() != StubServiceModel.STATE.NONE) ? stubServiceModel :
                null;
    }
}
