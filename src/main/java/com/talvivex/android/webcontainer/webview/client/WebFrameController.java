/*
 * Carries out WebFrameControl for one CustomWebViewFrame by passing each call to whichever view
 * the frame uses. That is the internal WebView when isUseInternalWebView() is true, and otherwise
 * the external view with its own navigation history API. It also keeps the last URL given to
 * loadUrl and that URL's directory, which resolveUrl uses and resetView clears. Tag sets, alias,
 * data, and parent and child ids are only stored here and handed out as live objects. History
 * clearing is deferred through a flag that requestHistoryClear sets and applyPendingHistoryClear
 * consumes.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.talvivex.xwalk.view.NavigationHistory;

import java.util.HashSet;
import java.util.Set;

public class WebFrameController implements WebFrameControl {
    private String alias;
    private String data = "";

    private Set<String> hiddenViewTags = new HashSet<>();
    private Set<String> visibleViewTags = new HashSet<>();
    private CustomWebViewFrame frame;
    /**
     * Only loadUrl sets this and only resetView clears it, so it can lag behind the page after
     * goBack, goForward or loadHtml.
     */
    private String currentUrl;
    /**
     * Everything in the last loaded URL before its final "/", or null when it has none; the base
     * for resolveUrl.
     */
    private String baseUrl;
    /**
     * Public, so code outside this class can also set or reset the pending flag directly.
     */
    public boolean historyClearPending;
    private Set<String> childIds = new HashSet<>();
    private String parentId;


    WebFrameController(CustomWebViewFrame frame) {
        this.frame = frame;
    }

    @Override
    public Set<String> getVisibleViewTags() {
        return visibleViewTags;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!frame.isUseInternalWebView()) {
            frame.externalWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!frame.isUseInternalWebView()) {
            frame.externalWebView.onNewIntent(intent);
        }
    }

    /**
     * Null or empty tags are ignored. The tag is also used to look up a view through the frame's
     * web view manager, and that view takes the frame's current visibility at once; if the lookup
     * returns null, this throws NullPointerException.
     */
    @Override
    public void addVisibleViewTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            visibleViewTags.add(tag);
            View v = frame.getWebViewManager().getFrame(tag);
            v.setVisibility(frame.getVisibility());
        }
    }

    @Override
    public void reload(boolean clearCache) {
        if (frame.isUseInternalWebView()) {
            if (clearCache) {
                frame.internalWebView.clearCache(true);
            }
            frame.internalWebView.reload();
        } else {
            frame.externalWebView.reload(clearCache ? 1 : 0);
        }
    }

    @Override
    public void clearVisibleViewTags() {
        visibleViewTags.clear();
    }

    @Override
    public void removeVisibleViewTag(String tag) {
        visibleViewTags.remove(tag);
    }


    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }


    @Override
    public void clearHiddenViewTags() {
        hiddenViewTags.clear();
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void addHiddenViewTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.hiddenViewTags.add(tag);
        }
    }

    @Override
    public Set<String> getHiddenViewTags() {
        return hiddenViewTags;
    }

    @Override
    public void removeHiddenViewTag(String tag) {
        hiddenViewTags.remove(tag);
    }

    @Override
    public void loadUrl(String url) {
        currentUrl = url;
        if (frame.isUseInternalWebView()) {
            frame.internalWebView.loadUrl(url);
        } else {
            frame.externalWebView.load(url, "");
        }
        baseUrl = url.lastIndexOf("/") >= 0 ? url.substring(0, url.lastIndexOf("/")) : null;
    }

    @Override
    public boolean canGoBack() {
        return frame.isUseInternalWebView() ?
                frame.internalWebView.canGoBack() :
                frame.externalWebView.getNavigationHistory().canGoBack();
    }

    @Override
    public void loadHtml(String html) {
        if (frame.isUseInternalWebView()) {
            // Leaves currentUrl and baseUrl untouched, so resolveUrl keeps working against the
            // previous loadUrl address.
            frame.internalWebView.loadData(html, "text/html", "UTF-8");
        } else {
            frame.externalWebView.load("", html);
        }
    }

    @Override
    public boolean canGoForward() {
        return frame.isUseInternalWebView() ?
                frame.internalWebView.canGoForward() :
                frame.externalWebView.getNavigationHistory().canGoForward();
    }

    // Resolves "./" and "../" paths against the directory of the last loaded url
    @Override
    public String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        if (url.startsWith("./")) {
            return baseUrl + "/" + url.substring(2, url.length());
        }
        String base = baseUrl;
        String u = url;
        while (u.startsWith("../")) {
            u = u.substring("../".length(),
                    u.length());
            base  = base.substring(0, base.lastIndexOf("/"));
        }
        return base + "/" + u;
    }

    @Override
    public void goBack() {
        if (frame.isUseInternalWebView()) {
            frame.internalWebView.goBack();
        } else {
            frame.externalWebView.getNavigationHistory().navigate(NavigationHistory.NavigationDirection.BACKWARD, 1);
        }
    }

    @Override
    public void goForward() {
        if (frame.isUseInternalWebView()) {
            frame.internalWebView.goForward();
        } else {
            frame.externalWebView.getNavigationHistory().navigate(NavigationHistory.NavigationDirection.FORWARD, 1);
        }
    }

    @Override
    public void evaluateScript(String script) {
        if (!TextUtils.isEmpty(script)) {
            if (frame.isUseInternalWebView()) {
                // evaluateJavascript exists from API 19; older versions run the script by loading
                // it as a javascript: URL. The result is discarded in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    frame.internalWebView.evaluateJavascript(script, null);
                } else {
                    frame.internalWebView.loadUrl("javascript:" + script);
                }
            } else {
                frame.externalWebView.evaluateJavascript(script, (ValueCallback<String>) null);
            }
        }
    }

    @Override
    public void resetView() {
        if (frame.isUseInternalWebView()) {
            frame.internalWebView.clearAnimation();
            frame.internalWebView.clearCache(true);
            frame.internalWebView.clearFormData();
            frame.internalWebView.clearHistory();
            frame.internalWebView.clearFocus();
            // Below API 18 the page is blanked with clearView; from API 18 on, by loading
            // about:blank.
            if (Build.VERSION.SDK_INT < 18) {
                frame.internalWebView.clearView();
            } else {
                frame.internalWebView.loadUrl("about:blank");
            }

        } else {
            frame.externalWebView.load("about:blank", "");
        }
        // Cleared so that resolveUrl returns an empty string and getCurrentUrl returns null until
        // the next loadUrl.
        currentUrl = null;
        baseUrl = null;
    }


    @Override
    public void requestHistoryClear() {
        historyClearPending = true;
    }

    @Override
    public void applyPendingHistoryClear() {
        // Clears only while a request is pending and then resets the flag, so one request leads to
        // one clearing however often this runs.
        if (historyClearPending) {
            if (frame.isUseInternalWebView()) {
                frame.internalWebView.clearHistory();
            } else {
                frame.externalWebView.getNavigationHistory().clear();
            }
            historyClearPending = false;
        }
    }

    @Override
    public void stopLoading() {
        if (frame.isUseInternalWebView()) {
            frame.internalWebView.stopLoading();
        } else {
            frame.externalWebView.stopLoading();
        }
    }

    @Override
    public String getPageTitle() {
        String title;
        if (frame.isUseInternalWebView()) {
            title = frame.internalWebView.getTitle();
        } else {
            title = frame.externalWebView.getTitle();
        }
        return title;
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void pauseView() {
        if (frame.isUseInternalWebView()) {
            // On the Android WebView, pauseTimers is process-wide, so it pauses timers of every
            // WebView in the app, not just this frame.
            frame.internalWebView.pauseTimers();
            frame.internalWebView.onPause();
        } else {
            frame.externalWebView.pauseTimers();
            frame.externalWebView.onPause();
        }
    }

    @Override
    public void resumeView() {
        if (frame.isUseInternalWebView()) {
            frame.internalWebView.resumeTimers();
            frame.internalWebView.onResume();
        } else {
            frame.externalWebView.resumeTimers();
            frame.externalWebView.onResume();
        }
    }

    @Override
    public void destroyView() {
        if (frame.isUseInternalWebView()) {
            // Detaches the view before destroying it; the view must still have a parent, since a
            // null parent throws here.
            ViewGroup parent = (ViewGroup) frame.internalWebView.getParent();
            parent.removeView(frame.internalWebView);
            frame.internalWebView.destroy();
        } else {
            frame.externalWebView.initialize();
            frame.externalWebView.destroy();
        }
    }

    @Override
    public void addChildId(String id) {
        childIds.add(id);
    }

    @Override
    public Set<String> childIds() {
        return childIds;
    }

    @Override
    public void setParentId(String id) {
        this.parentId = id;
    }

    @Override
    public String parentId() {
        return parentId;
    }
}
