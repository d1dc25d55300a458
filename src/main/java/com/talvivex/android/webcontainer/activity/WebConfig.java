/*
 * Holds process-wide web container setup. The static init takes the application context, sets up
 * the screen and web function helpers, then builds a WebConfig and attaches it. Attaching
 * publishes it as the static instance, applies global web preferences, registers a local receiver
 * for quit and restart actions, and installs activity lifecycle callbacks. The receiver drives
 * those callbacks: quit finishes all activities and then exits the process, while restart
 * delegates to the callbacks. getInstance and getApplication return null until init has run.
 */
package com.talvivex.android.webcontainer.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.log.FileLogger;
import com.talvivex.android.webcontainer.webview.func.ScreenFunc;
import com.talvivex.android.webcontainer.webview.func.WebFuncInitializer;
import com.talvivex.webview.settings.WebPreferences;

public class WebConfig {

    private static WebConfig instance;
    private static Application application;
    private FileLogger webComponent;
    private Config config = new Config();
    private AppLifecycleCallbacks lifecycleCallbacks;
    private String restartAction;

    public static WebConfig getInstance() {
        return instance;
    }

    static public boolean isDebug(Context ctx) {
        // With no context, the flag is read through WebApp's resource helper, which lets
        // isDebugDefault work without one.
        return null == ctx ?
                WebApp.sharedInstance().resFunc().resBoolean(R.bool.is_native_debug)
                : ctx.getResources().getBoolean(R.bool.is_native_debug);
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isHbDebug() {
        return WebApp.sharedInstance().isHbDebug();
    }

    public static boolean isDebugDefault() {
        return isDebug(null);
    }

    private void initWebViewGlobalAttrs(){
        // Skipped when the internal WebView flag is set. Otherwise any failure while setting the
        // preferences is only logged and does not stop attach.
        if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.wc_use_internal_webview))
            return;
        try {
            //设置全局跨域变量
            WebPreferences.setValue("allow-universal-access-from-file", true);//设置用于跨域访问的成员变量
            WebPreferences.setValue("javascript-can-open-window", true);//设置JS可以开启新窗口
            WebPreferences.setValue("animatable-xwalk-view", true);
        } catch (Exception e) {
            Log.w("WebApp", "initWebViewGlobalAttrs: " + e.getMessage());
        }
    }

    private void registerLocalActions() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("runtime_action_quit");
        intentFilter.addAction("runtime_action_restart");
        LocalBroadcastManager.getInstance(application).registerReceiver(actionReceiver, intentFilter);
    }

    public void attach(Application app) {
        // The application is assigned first because both the receiver registration and the
        // lifecycle callback registration use it.
        application = app;
        instance = this;
        initWebViewGlobalAttrs();
        registerLocalActions();
        setRestartAction("TalvivexRestartAction");
        setLifecycleCallbacks(new AppLifecycleCallbacks());
        webComponent = new FileLogger();
    }

    public void setLifecycleCallbacks(AppLifecycleCallbacks lifecycleCallbacks) {
        // A null argument leaves the current callbacks in place. A non-null one is stored for the
        // quit and restart actions and registered with the application.
        if (lifecycleCallbacks != null) {
            this.lifecycleCallbacks = lifecycleCallbacks;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void setRestartAction(String restartAction) {
        this.restartAction = restartAction;
    }

    public FileLogger getWebComponent() {
        return webComponent;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The receiver reads lifecycleCallbacks only when a broadcast arrives, so callbacks set after
     * registration are still used.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("runtime_action_quit".equals(action)) {
                quitApp();
            } else if ("runtime_action_restart".equals(action)) {
                restartApp();
            }
        }

        private void quitApp() {
            if (lifecycleCallbacks != null)
                lifecycleCallbacks.finishAll();
            // After finishAll, the exit is posted 800 ms later on the main thread rather than run
            // at once, leaving the main thread free to handle earlier queued work first.
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 800);
        }

        private void restartApp() {
            if (lifecycleCallbacks != null) {
                lifecycleCallbacks.restart();
            }
        }
    };

    public static void init(Context context) {
        // The cast to Application lets any Context, such as an Activity, be passed in.
        Application application = (Application) context.getApplicationContext();
        ScreenFunc.init(application);
        WebFuncInitializer.init(application);
        new WebConfig().attach(application);
    }


    public static class Config {
        /**
         * Only mode has a default; entryUrl and environmentType stay null until assigned.
         */
        public String mode = "default";
        public String entryUrl;
        public String environmentType;
    }

}
