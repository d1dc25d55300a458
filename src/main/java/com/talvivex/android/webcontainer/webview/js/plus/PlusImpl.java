/*
 * The base of the window.plus interfaces of one frame; it adds getContext for code that needs an
 * Android context.
 */
package com.talvivex.android.webcontainer.webview.js.plus;

import android.content.Context;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.js.JsInterface;

/**
 * Base of the window.plus interfaces of one frame.
 */
public abstract class PlusImpl extends JsInterface {

    public PlusImpl() {
    }

    public PlusImpl(CustomWebViewFrame webView) {
        super(webView);
    }

    /**
     * The activity that shows the frame (dialogs and windows need it), else the frame's context, or
     * null when no frame is attached.
     */
    public Context getContext() {
        if (mWebView == null) {
            return null;
        }
        // The frame's activity is preferred, because dialogs and windows need an activity context.
        Context activity = mWebView.getActivity();
        return activity != null ? activity : mWebView.getContext();
    }
}
