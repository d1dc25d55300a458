package com.thoughtworks.zion.host.component.receiver.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import timber.log.Timber;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The single receiver the host registers. Every broadcast goes to the dispatcher.
 */
public class PluginReceiverProxy extends BroadcastReceiver {
    /**
     * One worker thread, so broadcasts are dispatched one at a time in the order they arrive.
     */
    private static final Executor DISPATCH_THREAD = Executors.newSingleThreadExecutor();

    private final IPluginReceiverDispatcher dispatcher;

    public PluginReceiverProxy(IPluginReceiverDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // The dispatcher may wait for a plugin process to start, so it runs off the main thread;
        // the pending result keeps the broadcast open until the dispatch is done.
        final PendingResult result = goAsync();
        DISPATCH_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatcher.dispatch(intent);
                } catch (RemoteException e) {
                    Timber.d(e);
                } finally {
                    result.finish();
                }
            }
        });
    }
}
