/*
 * Turns on developer diagnostics for the whole process; StrictMode here only logs violations and
 * never stops the app.
 */
package com.meldenix.gold.common.util;

import android.os.StrictMode;
import android.webkit.WebView;

import com.meldenix.gold.CMBGoldApplication;

/**
 * Debug-build aids, set up once from CMBGoldApplication.onCreate: web contents debugging for the
 * app's web views and StrictMode warnings in the log.
 */
public final class DebugHelper {
    /**
     * The constructor is private, so the class is used only through init.
     */
    private DebugHelper() {
    }

    public static void init(CMBGoldApplication application) {
        // The setting is static, so it covers every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(true);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
