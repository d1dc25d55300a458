// Stand-in for the Crosswalk-like web view SDK (XWalkNavigationHistory): the history of a
// BaseWebView, over android.webkit.WebView's own.
package com.talvivex.xwalk.view;

import android.webkit.WebView;

public class NavigationHistory {

    public enum NavigationDirection {
        BACKWARD, FORWARD
    }

    private final WebView webView;

    NavigationHistory(WebView webView) {
        this.webView = webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void navigate(NavigationDirection direction, int steps) {
        webView.goBackOrForward(direction == NavigationDirection.BACKWARD ? -steps : steps);
    }

    public void clear() {
        webView.clearHistory();
    }
}
