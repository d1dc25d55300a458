/*
 * The shared base of JS objects tied to one frame; they always get the frame through the
 * constructor.
 */
package com.talvivex.android.webcontainer.webview.js;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;

/**
 * Base of the JS objects that belong to one frame (window.webviewObject).
 */
public abstract class BaseJsObject extends JsInterface {

    public BaseJsObject(CustomWebViewFrame webView) {
        super(webView);
    }
}
