/*
 * Broadcast receiver, kept as a single lazily created instance, that forwards each received
 * message string to every registered web view. Web views are held weakly and keyed by frame id, so
 * a collected view is skipped rather than kept alive. clearWebViews drops all entries at once.
 */
package com.talvivex.android.webcontainer.webview.a.g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息分发
 */
public class MessageDispatcher extends BroadcastReceiver {

    /**
     * Keyed by frame id, so adding a second view with the same frame id replaces the first one.
     */
    private Map<String, WeakReference<CustomWebViewFrame>> webViews;

    private MessageDispatcher() {
        webViews = new HashMap<>();
    }

    private static class InstanceHolder {
        /**
         * The holder class delays creation until getInstance first runs, and class initialisation
         * makes that creation happen only once.
         */
        final static MessageDispatcher INSTANCE = new MessageDispatcher();
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void clearWebViews() {
        webViews.clear();
    }

    public void addWebView(CustomWebViewFrame webView) {
        if (webView == null) {
            return;
        }

        WeakReference<CustomWebViewFrame> weakWebView = new WeakReference<>(webView);
        webViews.put(webView.getJavaScriptWebViewObject().getFrameId(), weakWebView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String messageHandleStr = intent.getStringExtra("MessageHandleStr");
        ErLog.w("WebNet", messageHandleStr);

        // Entries whose view has been collected stay in the map and are skipped on every message;
        // each live view gets the same string.
        for (String key : webViews.keySet()) {
            WeakReference<CustomWebViewFrame> weakWebView = webViews.get(key);
            if (weakWebView == null || weakWebView.get() == null) {
                ErLog.w("callback webview is null");
                continue;
            }

            ErLog.w("" + weakWebView.get());
            JsFunc.execJavaScriptCallbackWithString(weakWebView.get(),
                    "window.plus.WebSocket._receive_func",
                    messageHandleStr);
        }
    }
}
