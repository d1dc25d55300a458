// Stand-in for the Crosswalk-like web view SDK (XWalkUIClient): the UI client of a BaseWebView, an
// android.webkit.WebChromeClient.
package com.talvivex.xwalk.view;

import android.webkit.WebChromeClient;

public class UiClient extends WebChromeClient {

    public UiClient(BaseWebView view) {
    }
}
