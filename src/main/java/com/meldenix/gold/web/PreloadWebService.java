/*
 * Started service whose only work is to create one WebView in onCreate and destroy it in
 * onDestroy; it cannot be bound. start and stop are static helpers that build the explicit intent.
 */
package com.meldenix.gold.web;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;

import com.meldenix.gold.common.util.LogUtil;

/**
 * Keeps one WebView alive while the main screen runs, so the web engine is loaded before the first
 * web page opens. Started and stopped by MainActivity.
 */
public class PreloadWebService extends Service {
    private WebView webView;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, PreloadWebService.class));
        } catch (Exception e) {
            // A failed start is only logged, so the caller carries on without the preload.
            LogUtil.error("PreloadWebService start failed: " + e.getMessage());
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, PreloadWebService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built on the application context, so the WebView holds no activity.
        webView = new WebView(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // destroy runs before the reference is dropped, which frees the WebView's native
            // resources.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but never bind to it.
        return null;
    }
}
