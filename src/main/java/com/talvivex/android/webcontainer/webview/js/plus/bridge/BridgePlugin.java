/*
 * Serves window.plus.screen to the page as "AndroidScreen". Orientation locking is passed to an
 * ActivityActionDelegate held weakly, and it does nothing once no delegate is reachable. Notch
 * queries read the activity's display cutout and answer through a JS callback named in the JSON as
 * well as by return value. Size queries turn the frame's pixels into dp. The scroll switch is set
 * on the frame itself.
 */
package com.talvivex.android.webcontainer.webview.js.plus.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.plus.ActivityActionDelegate;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.lang.ref.WeakReference;

/**
 * window.plus.screen: orientation lock through the hosting activity, notch and content size, and
 * the native scroll switch of the frame.
 */
public class BridgePlugin extends PlusImpl {

    /**
     * Held weakly, so this plugin does not keep the delegate reachable after it is gone; it stays
     * null until setActivityActionDelegate is called.
     */
    private WeakReference<ActivityActionDelegate> delegateRef;

    public BridgePlugin(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidScreen";
    }

    public void setActivityActionDelegate(ActivityActionDelegate delegate) {
        this.delegateRef = new WeakReference<>(delegate);
    }

    private ActivityActionDelegate delegate() {
        return delegateRef != null ? delegateRef.get() : null;
    }

    /**
     * Posted to the main thread; the page gets "" and no result.
     */
    @AndroidWebViewMainCall
    public void lockOrientation(String orientation) {
        ActivityActionDelegate delegate = delegate();
        if (delegate != null) {
            delegate.screenLockOrientation(toActivityOrientation(orientation));
        }
    }

    @AndroidWebViewMainCall
    public void unlockOrientation() {
        ActivityActionDelegate delegate = delegate();
        if (delegate != null) {
            delegate.screenUnlockOrientation();
        }
    }

    @AndroidWebViewCall
    public String isNotchScreen(String json) {
        // The result goes both to the JS callback named "cb" and back as the return value, so it
        // works with either way of calling.
        String cb = JsonFunc.objectFrom(json).optString("cb");
        String result = String.valueOf(notchHeight() > 0);
        JsFunc.execJavaScriptCallbackWithString(mWebView, cb, result);
        return result;
    }

    @AndroidWebViewCall
    public String getNotchSize(String json) {
        String cb = JsonFunc.objectFrom(json).optString("cb");
        String result = String.valueOf(notchHeight());
        JsFunc.execJavaScriptCallbackWithString(mWebView, cb, result);
        return result;
    }

    @AndroidWebViewCall
    public String getNativeContentWidth() {
        // Converts pixels to dp, cut toward zero. For example, a frame 1080 px wide at density 3
        // reports 360.
        float density = mWebView.getResources().getDisplayMetrics().density;
        return String.valueOf((int) (mWebView.getWidth() / density));
    }

    @AndroidWebViewCall
    public String getNativeContentHeight() {
        float density = mWebView.getResources().getDisplayMetrics().density;
        return String.valueOf((int) (mWebView.getHeight() / density));
    }

    @AndroidWebViewMainCall
    public void setNativeScrollable(String enable) {
        // Only the exact string "1" turns scrolling on; any other value, null included, turns it
        // off.
        mWebView.setNativeScrollable("1".equals(enable));
    }

    /**
     * Height of the display cutout in pixels, 0 when there is none or before API 28.
     */
    private int notchHeight() {
        Context context = getContext();
        // Cutouts can only be read from API 28 on, and only through an activity's window, so a
        // non-activity context reports 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                // The safe top inset is used as the notch height; insets are null before the view
                // is attached, which also gives 0.
                return cutout.getSafeInsetTop();
            }
        }
        return 0;
    }

    /**
     * Orientation names of window.plus.screen.lockOrientation.
     */
    private static int toActivityOrientation(String orientation) {
        // The primary and secondary names fix one direction each, while plain "portrait" or
        // "landscape" let the sensor choose between both directions.
        if ("portrait-primary".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ("portrait-secondary".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if ("landscape-primary".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("landscape-secondary".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if ("portrait".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else if ("landscape".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        // Unknown names, and null, map to UNSPECIFIED, which leaves the choice to the system.
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
