/*
 * Defines the operations the AndroidWebview bridge in WebviewImpl forwards to: creating, showing,
 * hiding, closing and looking up webview frames by string id. The action methods also take the
 * frame that made the request, which the implementation uses to resolve relative urls and to run
 * page callbacks and events. That frame may be null.
 */
package com.talvivex.android.webcontainer.webview.js.plus.webview;

import android.content.Context;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.client.WebViewFramePool;
import com.talvivex.android.webcontainer.webview.js.object.webview.JavaScriptWebViewObject;

import java.util.Collection;

/**
 * {@link WebviewImpl}
 */
public interface WebviewManager {

    JavaScriptWebViewObject getCurrentWebview();

    JavaScriptWebViewObject getWebviewById(String id);

    Collection<String> getWebviewIds();

    CustomWebViewFrame getFrame(String id);

    WebViewFramePool getLoader();

    String getExtras(String id);

    Context getContext();

    void broadcastScript(String scripts);

    void createWebview(CustomWebViewFrame webView, String url, String id, String style, String ext, boolean preload, boolean cache);

    void openWebview(CustomWebViewFrame webView, String url, String id, String style, String cb);

    void showWebview(CustomWebViewFrame webView, String id, String showAnimation, String cb, String ext, boolean autoShow);

    void hideWebview(CustomWebViewFrame webView, String id, String hideAnimation);

    void closeWebview(CustomWebViewFrame webView, String id, String closeAnimation);

    void bindChild(CustomWebViewFrame frame, String id);
}
