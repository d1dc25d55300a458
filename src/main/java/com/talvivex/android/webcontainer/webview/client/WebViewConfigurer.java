/*
 * Applies one fixed set of settings, cookie policy and storage paths to a WebView, and a smaller
 * set to a JsWebView. Both methods act only on the view passed in and keep no state of their own.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvivex.android.webcontainer.log.LogUtil;

public class WebViewConfigurer {

    private static final String TAG = WebViewConfigurer.class.getSimpleName();

    public static void configure(WebView webView) {
        // A null view is logged and skipped rather than thrown.
        if (webView == null) {
            LogUtil.error(TAG, "WebView is null!");
            return;
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        Context ctx = webView.getContext().getApplicationContext();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUserAgentString("Android; Html5Plus; Mobile（￣工￣）");
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // These two setters exist from API 16, so older versions keep the platform defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // This setter exists from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }

        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        //js
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //db
        settings.setDatabaseEnabled(true);
        // The database and application cache use the same directory from WebViewCacheDirs;
        // geolocation data uses a separate one.
        settings.setDatabasePath(WebViewCacheDirs.getWebViewCachePath(ctx));
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //dom storage and app cache
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // A maximum app cache size is set only below API 18; Long.MAX_VALUE sets no practical
        // limit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
        }
        settings.setAppCachePath(WebViewCacheDirs.getWebViewCachePath(ctx));

        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(WebViewCacheDirs.getGeoCachePath(ctx));

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        if (Build.VERSION.SDK_INT < 18) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // The per-view third-party cookie switch exists from API 21; earlier versions follow only
        // the global setAcceptCookie below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        CookieManager.getInstance().setAcceptCookie(true);
    }


    public static void configureJsView(JsWebView jsView) {
        if (jsView == null) {
            return;
        }
        // Uses the same user agent string as configure, so both kinds of view identify themselves
        // alike to servers.
        jsView.setUserAgentString("Android; Html5Plus; Mobile（￣工￣）");
        jsView.setSaveEnabled(true);
        jsView.getAPIVersion();
        jsView.getXWalkVersion();
    }
}
