/*
 * Carries the caller's activity and window manager into URIViewRequest. The activity becomes the
 * request context. The window manager is only used to build a plugin context when no activity is
 * given.
 */
package com.thoughtworks.zion.uri.model;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * The model of Zion URI with view type
 */
public class ViewWrapper {

    private Activity activity;
    private WindowManager windowManager;

    public Context getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }
}
