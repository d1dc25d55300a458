// Stand-in for the Crosswalk-like web view SDK (XWalkResourceClient): the page/resource client of
// a BaseWebView, an android.webkit.WebViewClient.
package com.talvivex.xwalk.view;

import android.webkit.WebViewClient;

public class ResourceClient extends WebViewClient {

    public ResourceClient(BaseWebView view) {
    }
}
