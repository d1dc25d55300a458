/*
 * UI client that adds nothing to its base class beyond binding the given web view.
 */
package com.talvivex.android.webcontainer.webview.client;

import com.talvivex.xwalk.view.BaseWebView;
import com.talvivex.xwalk.view.UiClient;

class WebViewUiClient extends UiClient {

    public WebViewUiClient(BaseWebView webView) {
        super(webView);
    }
}
