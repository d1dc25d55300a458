package com.talvivex.android.webcontainer.webview.client;

import com.talvivex.webview.core.BaseWebView;
import com.talvivex.webview.core.UiClient;

/**
 * UI client bound to one web view; createFrame attaches one to every JsWebView.
 */
class WebViewUiClient extends UiClient {

    public WebViewUiClient(BaseWebView webView) {
        super(webView);
    }
}
