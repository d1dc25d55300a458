/*
 * Callbacks from the web container to its host: request interception, the load stages of a frame,
 * and opening a page elsewhere. By extension it also covers the activity actions and the splash
 * title.
 */
package com.talvivex.android.webcontainer.webview.js.plus;

import android.webkit.WebResourceResponse;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;

/**
 * Callbacks of the web container to its host: resource interception, the stages of a frame's load
 * and the request to open a page in a new activity.
 */
public interface JsBridgeListener extends ActivityActionDelegate {

    /**
     * Intercepts a request; null lets the web view load it.
     */
    WebResourceResponse interceptRequest(String url);

    /**
     * The host hooks run around the page load and the custom script injection of a frame.
     */
    void webContainerBeforeLoadUrl(CustomWebViewFrame webView);

    void webContainerWillLoadCustomJs(CustomWebViewFrame webView);

    void webContainerAfterLoadCustomJs(CustomWebViewFrame webView);

    /**
     * WebViewSinglePageActivity answers this by starting a new single-page activity with these
     * params.
     */
    void webContainerDidOpen(WebViewOpenParams params);
}
