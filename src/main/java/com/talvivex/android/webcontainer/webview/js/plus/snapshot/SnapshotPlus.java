/*
 * Captures either the whole activity or a single web view as a bitmap and saves it under the cache
 * directory, reporting the file path to a JavaScript callback. Both public entry points return ""
 * at once and post the capture to the main thread. The capture runs there, and saveBitmap's file
 * write is pushed to the thread pool. The callback always gets one object holding either
 * "filePath" or "error".
 */
package com.talvivex.android.webcontainer.webview.js.plus.snapshot;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talvivex.android.libtc.common.BitmapUtils;
import com.talvivex.android.libtc.common.DeviceInfo;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.network.listener.base.ResponseJson;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.io.File;

import org.json.JSONObject;

public class SnapshotPlus extends PlusImpl {

    public SnapshotPlus(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidSnapshot";
    }

    /**
     * Runs on the main thread via captureScreen, grabbing the activity there before handing the
     * bitmap to a pool thread for writing.
     */
    private void captureActivity(final String callbackId) {
        final Bitmap bitmap = BitmapUtils.captureScreen(mWebView.getActivity());
        ThreadFunc.postToThreadPool(new Runnable() {
            @Override
            public void run() {
                saveBitmap("snapshot_activity.png", bitmap, callbackId);
            }
        });
    }

    /**
     * onSaveDone recycles the bitmap, so nothing may touch it after saving; onSaved and onError
     * both answer the same callback id.
     */
    private void saveBitmap(String fileName, final Bitmap bitmap, final String callbackId) {
        BitmapUtils.BitmapSaver.saveAsJpeg(bitmap, new File(DeviceInfo.getCacheDir(), fileName)
                , new BitmapUtils.BitmapSaver.SaveCallback() {
                    @Override
                    public void onSaved(File file) {
                        String path = file.getAbsolutePath();
                        JSONObject obj = ResponseJson.single("filePath", path);
                        JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, obj);
                        ErLog.d("截图完成: " + path);
                    }

                    @Override
                    public void onSaveDone() {
                        bitmap.recycle();
                    }

                    @Override
                    public void onError(String error) {
                        JSONObject obj = ResponseJson.single("error", error);
                        JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, obj);
                        ErLog.d("截图失败:" + error);
                    }
                });
    }

    private void captureWebView(final String callbackId, boolean isFullSnapshot, String webviewId) {
        CustomWebViewFrame vf;
        // org.json's optString gives "" for a missing key and "null" for a JSON null, so both fall
        // back to this frame; any other id is looked up through the web view manager.
        if (TextUtils.isEmpty(webviewId) || "null".equalsIgnoreCase(webviewId)) {
            vf = mWebView;
        } else {
            vf = mWebView.getWebViewManager().getFrame(webviewId);
        }
        // An unknown id yields null and an immediate error callback, with nothing captured or
        // saved.
        if (vf == null) {
            JSONObject error = ResponseJson.single("error", "Cannot find view!");
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, error);
            return;
        }
        WebView webView = (WebView) vf.getWebView();

        // save starting scroll position
        int scrollX = webView.getScrollX();
        int scrollY = webView.getScrollY();

        // scroll to top-left corner
        webView.scrollTo(0, 0);

        // capture what we see
        final Bitmap viewBmp = BitmapUtils.viewToBitmap(webView, isFullSnapshot);

        // then restore to starting position
        webView.scrollTo(scrollX, scrollY);

        // Capture and scroll restore both happen on the main thread before this point; only the
        // write moves to the pool, so the view is back in place before saving starts.
        ThreadFunc.postToThreadPool(new Runnable() {
            @Override
            public void run() {
                saveBitmap("snapshot_view.png", viewBmp, callbackId);
            }
        });
    }

    @AndroidWebViewCall
    public String captureScreen(String obj) {
        JSONObject jsonObject = JsonFunc.objectFrom(obj);
        final String callbackId = jsonObject.optString("cb");
        // captureScreen parses its request on the calling thread, while captureView parses inside
        // its posted block; either way the call returns "" before any capture starts.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                captureActivity(callbackId);
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String captureView(final String obj) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = JsonFunc.objectFrom(obj);
                String callbackId = jsonObject.optString("cb");
                // "full" defaults to false when absent, so viewToBitmap is then asked for the
                // non-full capture.
                boolean isFullSnapshot = jsonObject.optBoolean("full");
                String webviewId = jsonObject.optString("wvId");
                captureWebView(callbackId, isFullSnapshot, webviewId);
            }
        });
        return "";
    }
}
