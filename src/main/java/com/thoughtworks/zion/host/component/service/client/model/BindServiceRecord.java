/*
 * Holds a connection binder to notify together with the component it was bound for; both values
 * are fixed at construction and the getters return them unchanged.
 */
package com.thoughtworks.zion.host.component.service.client.model;

import android.content.ComponentName;

import com.thoughtworks.zion.host.component.service.IServiceConnection;

public class BindServiceRecord {
    private IServiceConnection connectionBinder;
    private ComponentName component;

    public BindServiceRecord(IServiceConnection connectionBinder, ComponentName component) {
        this.connectionBinder = connectionBinder;
        this.component = component;
    }

    public IServiceConnection getConnectionBinder() {
        return connectionBinder;
    }

    public ComponentName getComponent() {
        return component;
    }
}
