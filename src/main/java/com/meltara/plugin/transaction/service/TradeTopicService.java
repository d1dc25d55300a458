/*
 * Ties one quote WebSocket to the service's binding. The first onBind opens it, and unbinding or
 * destruction closes it. Each text frame is rebroadcast through the transaction component's
 * LocalBroadcastManager, so receivers never touch the socket. The socket field is the only state
 * and is touched only by connect and disconnect.
 */
package com.meltara.plugin.transaction.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.meltara.plugin.transaction.BuildConfig;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.di.component.AppComponent;
import com.meldenix.gold.common.util.ExceptionUtil;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Bound by TradeInfoRepository. While bound it keeps the quote push socket open and hands every
 * message on, unchanged, as a local "action_trade_info" broadcast with the text in
 * "key_trade_info".
 */
public class TradeTopicService extends Service {
    /**
     * A plain Binder with no methods; clients bind only to keep the socket alive, not to call the
     * service.
     */
    private final IBinder binder = new Binder();
    private WebSocket webSocket;

    @Override
    public IBinder onBind(Intent intent) {
        connect();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        disconnect();
        // Returning false means onRebind is not used for later bindings.
        return false;
    }

    @Override
    public void onDestroy() {
        // Also closes the socket here in case the service is destroyed without an unbind.
        disconnect();
        super.onDestroy();
    }

    private void connect() {
        // A non-null field means a socket is already open or opening, so repeated binds do not
        // create a second connection.
        if (webSocket != null) {
            return;
        }
        AppComponent component = TransactionApplication.Companion.getInstance().getComponent();
        // Looked up once and captured by the listener, so messages do not go back to the component
        // each time.
        final LocalBroadcastManager broadcastManager = component.getLocalBroadcastManager();
        Request request = new Request.Builder().url(BuildConfig.WEB_SOCKET).build();
        webSocket = component.getOkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                Intent intent = new Intent("action_trade_info");
                intent.putExtra("key_trade_info", text);
                broadcastManager.sendBroadcast(intent);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                ExceptionUtil.handleException(t);
            }
        });
    }

    private void disconnect() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code. Clearing the field lets the next
            // connect() open a new socket.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
