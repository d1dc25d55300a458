/*
 * Passes a web view's page start, finish and error callbacks to a WebViewListener as frame events,
 * and decides for each resource request whether to answer it itself. The CustomWebViewFrame is
 * taken from the InternalWebView the client is attached to. Requests whose URL starts with "http"
 * are fetched through HttpTask and served from memory when the intercept_h5_http resource flag is
 * on. URLs under JsFunc.internalWwwUrl go to the listener when neither debug mode is on and the
 * ir_assets flag is set. Every other request returns null and loads normally.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.webcontainer.activity.WebConfig;
import com.talvivex.android.webcontainer.webview.func.JsFunc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

class InterceptingWebViewClient extends WebViewClient {

    /**
     * May be null; each callback checks it first, so a null listener turns the events into no-ops.
     */
    private WebViewListener listener;

    InterceptingWebViewClient(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        CustomWebViewFrame frame = getFrame(view);
        if (listener != null) {
            listener.onFrameFinished(frame, url);
        }
    }

    /**
     * Casts without a check, so this client must only be set on an InternalWebView; any other
     * WebView makes the callbacks throw ClassCastException.
     */
    private CustomWebViewFrame getFrame(WebView view) {
        InternalWebView v = (InternalWebView) view;
        return v.getCustomWebView();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            CustomWebViewFrame frame = getFrame(view);
            listener.onFrameStarted(frame);
        }
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            CustomWebViewFrame frame = getFrame(view);
            listener.onFrameError(frame, errorCode, description, failingUrl);
        }
    }

    /**
     * Every SSL error cancels the load; super is not called and the listener is not told.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * Called on API 21 and up, where a request object is passed; its branches mirror the String
     * overload below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        Uri u = request.getUrl();
        String httpMark = "http";
        WebResourceResponse response = null;
        String urlString = u.toString();
        // The "http" prefix also matches "https" URLs. With the flag off, response stays null and
        // the WebView loads the URL itself.
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith(httpMark)) {
            if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.intercept_h5_http)) {
                InputStream stream = fetchToStream(urlString);
                response = new WebResourceResponse("", "", stream);
            }
        } else if (!WebConfig.isDebugDefault()
                && !WebApp.sharedInstance().isHbDebug()
                && WebApp.sharedInstance().resFunc().resBoolean(R.bool.ir_assets)
                && listener!=null
                && !TextUtils.isEmpty(urlString) && urlString.startsWith(JsFunc.internalWwwUrl)) {
            String urlAfterFileScheme = urlString.substring("file://".length());
            response = listener.interceptRequest(urlAfterFileScheme);
        }
        return response;
    }


    /**
     * Receives the plain URL string and applies the same two branches as the request overload.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        String httpMark = "http";
        if (!TextUtils.isEmpty(url) && url.startsWith(httpMark)) {
            if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.intercept_h5_http)) {
                InputStream stream = fetchToStream(url);
                response = new WebResourceResponse("", "", stream);
            }
        } else if (!WebConfig.isDebugDefault()
                && !WebApp.sharedInstance().isHbDebug()
                && WebApp.sharedInstance().resFunc().resBoolean(R.bool.ir_assets)
                && listener!=null
                && !TextUtils.isEmpty(url) && url.startsWith(JsFunc.internalWwwUrl)) {
            String urlAfterFileScheme = url.substring("file://".length());
            response = listener.interceptRequest(urlAfterFileScheme);
        }
        return response;
    }


    /**
     * Copies the body into memory through the readStream hook in 1024-byte chunks, then wraps the
     * bytes in a new stream. The buffer is read as soon as run() returns, so only bytes written by
     * then are served. A null body yields an empty stream, and the status code is not checked.
     */
    private InputStream fetchToStream(String url) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        new HttpTask(url) {
            @Override
            protected Closeable readStream(int statusCode, InputStream stream) throws IOException {
                if (stream != null) {
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = stream.read(data)) > 0) {
                        output.write(data, 0, count);
                    }
                }
                return stream;
            }
        }.run();
        InputStream input = new ByteArrayInputStream(output.toByteArray());
        return input;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null) {
            view.loadUrl(url);
        }
        return false;
    }
}
