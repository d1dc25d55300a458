// Stand-in for the Crosswalk-like web view SDK (XWalkView API) that no registry serves: a plain
// android.webkit.WebView with the members the app calls.
package com.talvivex.xwalk.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public static final int RELOAD_NORMAL = 0;
    public static final int RELOAD_IGNORE_CACHE = 1;

    private final NavigationHistory navigationHistory = new NavigationHistory(this);

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reload(int mode) {
        if (mode == RELOAD_IGNORE_CACHE) {
            clearCache(false);
        }
        reload();
    }

    /**
     * Empty here, so a file picked for a page never reaches it; XWalkView passes the result on to
     * its UI client.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Loads the url, or the content with the url as its base when content is not empty.
     */
    public void load(String url, String content) {
        if (content == null || content.isEmpty()) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public boolean onNewIntent(Intent intent) {
        return false;
    }

    public String getAPIVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getXWalkVersion() {
        // Gives the Android release here, not the web engine's version that XWalkView reports.
        return Build.VERSION.RELEASE;
    }

    public Uri getRemoteDebuggingUrl() {
        return null;
    }

    public NavigationHistory getNavigationHistory() {
        return navigationHistory;
    }

    public void setResourceClient(ResourceClient client) {
        setWebViewClient(client);
    }

    public void setUIClient(UiClient client) {
        setWebChromeClient(client);
    }

    public void setUserAgentString(String userAgentString) {
        getSettings().setUserAgentString(userAgentString);
    }
}
