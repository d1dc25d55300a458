package com.thoughtworks.zion.host.component.receiver.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import timber.log.Timber;

/**
 * The single receiver the host registers. Every broadcast goes to the dispatcher.
 */
public class PluginReceiverProxy extends BroadcastReceiver {
    private final IPluginReceiverDispatcher dispatcher;

    public PluginReceiverProxy(IPluginReceiverDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            dispatcher.dispatch(intent);
        } catch (RemoteException e) {
            Timber.d(e);
        }
    }
}
