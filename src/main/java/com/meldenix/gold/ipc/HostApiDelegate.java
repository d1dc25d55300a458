/*
 * Host-side IPC entry point: each incoming Bundle goes to the inherited ApiDispatcher, whose only
 * registered command is the host version-name query.
 */
package com.meldenix.gold.ipc;

import android.os.Bundle;

import com.meldenix.gold.common.api.ApiDispatcher;
import com.meldenix.gold.common.api.CommandApi;
import com.thoughtworks.zion.host.ipc.APIDelegate;

public class HostApiDelegate extends ApiDispatcher implements APIDelegate {
    public HostApiDelegate() throws Throwable {
        // 在此将定义的API加入支持列表中
        this.addApi((CommandApi)(new HostVersionNameApi()));
    }

    @Override
    public Bundle delegate(Bundle bundle) {
        return this.handlerInput(bundle);
    }
}
