/*
 * Receives a frame's page start, finish and error events, and may supply responses for internal
 * asset requests.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.webkit.WebResourceResponse;

public interface WebViewListener {


    /**
     * No-op listener whose interceptRequest returns null, so InterceptingWebViewClient lets the
     * WebView load those requests itself.
     */
    WebViewListener EMPTY = new WebViewListener() {


        @Override
        public void onFrameStarted(CustomWebViewFrame frame) {

        }

        @Override
        public WebResourceResponse interceptRequest(String url) {
            return null;
        }

        @Override
        public void onFrameError(CustomWebViewFrame frame, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onFrameFinished(CustomWebViewFrame frame, String url) {

        }
    };

    void onFrameStarted(CustomWebViewFrame frame);

    WebResourceResponse interceptRequest(String url);

    void onFrameError(CustomWebViewFrame frame, int errorCode, String description, String failingUrl);

    void onFrameFinished(CustomWebViewFrame frame, String url);
}
