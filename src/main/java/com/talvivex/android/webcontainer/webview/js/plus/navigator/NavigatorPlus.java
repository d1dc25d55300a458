/*
 * Lets web content drive the host window. closeSplash sends a local "CloseSplash" broadcast to
 * whatever receiver is registered for that action, setFullscreen sets or clears the fullscreen
 * window flag, and setStatusBarBackground recolors the status bar. Each method returns an empty
 * string on success; only setStatusBarBackground returns a message, when its input is empty or
 * lacks the leading "#".
 */
package com.talvivex.android.webcontainer.webview.js.plus.navigator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

public class NavigatorPlus extends PlusImpl {
    public NavigatorPlus(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidNavigator";
    }

    @AndroidWebViewCall
    public String closeSplash() {
        Intent cs = new Intent("CloseSplash");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(cs);
        return "";
    }

    @AndroidWebViewMainCall
    public String setFullscreen(String fullscreen) {
        // Only the exact lowercase string "true" turns fullscreen on; null, "TRUE" or "1" all
        // clear the flag instead.
        if ("true".equals(fullscreen)) {
            mWebView.getActivity()
                    .getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mWebView.getActivity()
                    .getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return "";
    }

    @AndroidWebViewMainCall
    public String setStatusBarBackground(String rgb) {
        String msg = "";

        if (TextUtils.isEmpty(rgb)) {
            msg = "setStatusBarBackground(): rgb is empty.";
            return msg;
        }

        // This check only proves a "#" plus one more character, so "#12" passes here;
        // Color.parseColor below then throws IllegalArgumentException for anything not in
        // "#RRGGBB" or "#AARRGGBB" form.
        if (!rgb.startsWith("#") || rgb.length() < 2) {
            msg = "setStatusBarBackground(): rgb is illegal.";
            return msg;
        }
        // The notice goes to the page console on every call with a value that passed the checks,
        // whether or not the API-level test below succeeds.
        msg = "Only api level > 21(Android 5.0) will take effect.";
        JsFunc.execJavaScriptConsoleLog(mWebView, msg);

        Integer color = Color.parseColor(rgb);
        if (Build.VERSION.SDK_INT >= 21) {
            // getContext() is cast to Activity, so this path requires the context to be the
            // hosting activity.
            Activity activity = (Activity) getContext();
            activity.getWindow().setStatusBarColor(color);

            Window win = activity.getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(Integer.MIN_VALUE);
            win.setStatusBarColor(color);
        }
        return "";
    }
}
