/*
 * Holds the application's DisplayMetrics, taken once in init and read by getDisplayMetrics. It
 * stays null until init is called.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Display metrics of the application, read once at start.
 */
public class ScreenFunc {

    /**
     * Shared across the process; PlusFunc reads it when building the preload script.
     */
    private static DisplayMetrics displayMetrics;

    public static void init(Application application) {
        displayMetrics = application.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }
}
