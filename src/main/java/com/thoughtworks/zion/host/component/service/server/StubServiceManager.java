/*
 * Builds and indexes the stub service models. findMatchStubOf derives a class-name prefix from the
 * plugin service's process tail and exported flag. On the first request for a prefix it creates
 * that prefix's models and stores them both in a per-prefix list and in a map by name. Later calls
 * return the same model objects, so their state carries over between allocations, and
 * findStubServiceModelBy looks them up by full stub name.
 */
package com.thoughtworks.zion.host.component.service.server;

import android.content.pm.ServiceInfo;

import com.thoughtworks.zion.host.component.service.server.model.StubServiceModel;
import com.thoughtworks.zion.host.process.ProcessIdAllocator;
import com.thoughtworks.zion.host.utils.basic.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServiceManager {
    private Map<String, List<StubServiceModel>> prefix2StubModelList = new HashMap<>();
    private Map<String, StubServiceModel> stubName2Model = new HashMap<>();
    private final String hostPackageName;

    StubServiceManager(String hostPackageName) {
        this.hostPackageName = hostPackageName;
    }

    List<StubServiceModel> findMatchStubOf(ServiceInfo serviceInfo) {
        String processTail = SysUtils.getProcessTail(serviceInfo.processName);
        // The exported flag appends 'T' or 'F' as a character. For example, a tail of "p1" on an
        // exported service gives a prefix ending in ServiceP1T, whose two stubs end in ServiceP1T0
        // and ServiceP1T1.
        String stubServicePrefix = "com.thoughtworks.zion.host.loader.s.Service" + processTail.toUpperCase(Locale.getDefault()) +
                (serviceInfo.exported ? 'T' : 'F');

        List<StubServiceModel> stubServiceModels = prefix2StubModelList.get(stubServicePrefix);
        if (stubServiceModels == null) {
            stubServiceModels = createStubServiceModelsFor(processTail, stubServicePrefix);
            prefix2StubModelList.put(stubServicePrefix, stubServiceModels);
        }
        return stubServiceModels;
    }

    private List<StubServiceModel> createStubServiceModelsFor(String processTail, String stubServicePrefix) {
        List<StubServiceModel> stubServiceModelList = new ArrayList<>();
        // Every stub under one prefix shares the same process name, derived from the host package
        // and the tail.
        String processName = ProcessIdAllocator.instance().getProcessName(hostPackageName, processTail);
        // two stub services per prefix
        for (int index = 0; index < 2; index++) {
            StubServiceModel stubServiceModel = new StubServiceModel(stubServicePrefix + index, processName);
            stubServiceModelList.add(stubServiceModel);
            // Each model is also indexed by its full name, so lookups by stub name need not know
            // the prefix.
            stubName2Model.put(stubServiceModel.getStubServiceName(), stubServiceModel);
        }
        return stubServiceModelList;
    }

    StubServiceModel findStubServiceModelBy(String stubServiceName) {
        return stubName2Model.get(stubServiceName);
    }
}
