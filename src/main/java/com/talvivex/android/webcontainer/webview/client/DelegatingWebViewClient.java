/*
 * A resource client bound to a JsWebView that holds the WebViewListener delegate passed in at
 * construction.
 */
package com.talvivex.android.webcontainer.webview.client;

import com.talvivex.xwalk.view.ResourceClient;

class DelegatingWebViewClient extends ResourceClient {

    private WebViewListener delegate;

    public DelegatingWebViewClient(JsWebView webView, WebViewListener delegate) {
        super(webView);
        this.delegate = delegate;
    }
}
