/*
 * Gives page script a two-step download: createDownload stores the URL and callback name in
 * fields, then start fetches that URL on the shared network client. It writes the body to a
 * uniquely named file under the app's files directory and reports the file's absolute path through
 * the stored callback. Because the fields are shared, start always uses whatever the latest
 * createDownload call set, so createDownload must be called first.
 */
package com.talvivex.android.webcontainer.webview.js.plus.download;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.FileUtil;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class DownloadPlus extends PlusImpl {

    /**
     * Set by createDownload and read when start builds its task; a later createDownload overwrites
     * both for any start that follows.
     */
    private String url;
    private String callback;

    public DownloadPlus(CustomWebViewFrame mWebView) {
        super(mWebView);
    }

    @AndroidWebViewCall
    public String createDownload(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        url = json.optString("url");
        callback = json.optString("s");
        return "";
    }

    @Override
    public String jsObjectName() {
        return "AndroidDownloader";
    }

    @AndroidWebViewCall
    public String start(String params) {
        HttpTask task = new HttpTask(url) {

            @Override
            protected Closeable readStream(int responseCode, InputStream is) throws IOException {
                String path = WebApp.sharedContext().getFilesDir().getAbsolutePath();
                // A random UUID keeps each download from overwriting an earlier one in the same
                // directory.
                String filename = "aa_" + UUID.randomUUID().toString() + ".new";
                FileUtil.saveStream(is, path, filename);

                Map<String, Object> response = new HashMap<>();
                response.put("url", url);
                response.put("status", 200);
                response.put("filename", new File(path, filename).getAbsolutePath());
                JSONObject object = new JSONObject(response);
                JsFunc.execJavaScriptCallbackWithObject(DownloadPlus.this.mWebView, DownloadPlus.this.callback, object);
                return is;
            }

            @Override
            protected void setError(int responseCode, String errorMessage) {
                // Every network failure reaches the page as the same fixed status object;
                // responseCode and errorMessage are not passed along.
                JsFunc.execJavaScriptCallbackWithObject(DownloadPlus.this.mWebView, DownloadPlus.this.callback, "{'status': 201}");
            }
        };
        WebApp.sharedInstance().networkClient().execute(task);
        return "";
    }

}
