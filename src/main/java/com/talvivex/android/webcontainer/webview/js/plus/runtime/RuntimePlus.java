/*
 * Exposes app-lifecycle and install operations to web content. Requests arrive as JSON strings
 * parsed by JsonFunc.objectFrom, with short keys naming JavaScript callback ids. Results go back
 * through JsFunc callbacks rather than return values, except for installApk, which returns an
 * error string. quit only broadcasts, while restart resets shared network and config state before
 * recreating the activity. install replaces the local web directory with the contents of a zip,
 * extracting first into a sibling ".tmp" directory.
 */
package com.talvivex.android.webcontainer.webview.js.plus.runtime;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.FileUtil;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.network.security.handshake.NetworkHandshake;
import com.talvivex.android.webcontainer.activity.WebConfig;
import com.talvivex.android.webcontainer.asset.handler.ResourceHandler;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.func.ManifestJson;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class RuntimePlus extends PlusImpl {

    public RuntimePlus(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidRuntime";
    }

    @AndroidWebViewCall
    public void quit() {
        ErLog.d("RuntimeImpl, quit");
        // The activity is not finished here; whatever receives the "runtime_action_quit" local
        // broadcast decides how to quit.
        Intent intent = new Intent("runtime_action_quit");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(intent);
    }

    @AndroidWebViewCall
    public void restart() {
        ErLog.d("RuntimeImpl, restart");
        // The handshake is cleared on the calling thread before the posted block clears cookies,
        // so both are reset by the time the activity is recreated.
        NetworkHandshake.clear();
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                WebApp.sharedInstance()
                        .networkClient()
                        .clearCookies();
                WebConfig.Config config = WebConfig.getInstance()
                        .getConfig();
                // Mode and entry URL on the shared config are reset before recreate(), which
                // rebuilds the activity afterwards.
                config.mode = "default";
                config.entryUrl = "";
                mWebView.getActivity()
                        .recreate();
            }
        });
    }

    @AndroidWebViewCall
    public void openURL(final String obj) {
        final JSONObject jsonObject = JsonFunc.objectFrom(obj);
        final String url = jsonObject.optString("url");
        jsonObject.optString("identity");
        // Only "f" is used, and only on failure: a successful launch gets no callback. The failure
        // callback fires when startActivity throws, for example when no app handles the URL or a
        // missing "url" parses to an empty Uri.
        final String callbackId = jsonObject.optString("f");

        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = mWebView.getActivity();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    ErLog.exception(e);
                    JsFunc.execJavaScriptCallbackWithString(mWebView, callbackId, "未找到应用.");
                }
            }
        });
    }

    @AndroidWebViewMainCall
    public void backAction() {
        ErLog.d("RuntimeImpl, backAction");
        mWebView
                .getActivity()
                .finish();
    }

    @AndroidWebViewCall
    public void getProperty(String obj) {
        // Success and failure both report to the one callback id under "c"; on failure it receives
        // the exception message instead of the object.
        String callbackId = JsonFunc.objectFrom(obj).optString("c");

        ManifestJson mainfest = ManifestJson.instance(WebApp.sharedContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appid", mainfest.id);
            jsonObject.put("version", mainfest.version.versionName);
            jsonObject.put("name", mainfest.name);
            JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, jsonObject);
        } catch (Exception e) {
            ErLog.exception(e);
            JsFunc.execJavaScriptCallbackWithString(mWebView, callbackId, e.getMessage());
        }
    }

    @AndroidWebViewCall
    public void install(String obj) {
        JSONObject jsonObject = JsonFunc.objectFrom(obj);
        String filepath = jsonObject.optString("file");
        String successCallbackId = jsonObject.optString("s");
        String errorCallbackId = jsonObject.optString("f");

        File file = new File(JsFunc.wwwUrl.substring("file://".length()));
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        // Any tmp directory left from an earlier run is removed so extraction starts empty; if it
        // still exists afterwards, mkdirs is skipped.
        FileUtil.deleteRecursive(tmp);
        if (!tmp.exists()) {
            if (!tmp.mkdirs()) {
                String msg = "install, 重建项目目录失败!!";
                JsFunc.execJavaScriptCallbackWithString(mWebView, errorCallbackId, msg);
                return;
            }
        }

        File zip = new File(filepath);
        try {
            boolean extracted;
            // The ir_assets boolean resource chooses the extractor. Either one returning false is
            // turned into an IOException, so both failure paths share the cleanup below.
            if (WebApp.sharedInstance()
                    .resFunc()
                    .resBoolean(R.bool.ir_assets)) {
                extracted = ResourceHandler.extractZip(zip, tmp);
            } else {
                extracted = FileUtil.unzip(zip, tmp);
            }
            if (!extracted) {
                throw new IOException("install, 解压失败: " + filepath);
            }
        } catch (IOException e) {
            FileUtil.deleteRecursive(tmp);
            JsFunc.execJavaScriptCallbackWithString(mWebView, errorCallbackId, e.getMessage());
            return;
        }

        // renameTo needs the target name free, so the current web root is deleted first; the zip
        // is removed only after the rename succeeds.
        FileUtil.deleteRecursive(file);
        if (!tmp.renameTo(file)) {
            String msg = "install, 替换项目目录失败!!";
            JsFunc.execJavaScriptCallbackWithString(mWebView, errorCallbackId, msg);
            return;
        }
        zip.delete();

        JsFunc.execJavaScriptCallback(mWebView, successCallbackId);
    }

    @AndroidWebViewCall
    public String installApk(String obj) {
        JSONObject jsonObject = JsonFunc.objectFrom(obj);
        String filepath = jsonObject.optString("file");
        File sourcefile = new File(filepath);
        // result always holds the message for the step about to run, so an early return or the
        // catch reports where things stopped; "" means the installer was launched.
        String result = "";

        if (!sourcefile.exists() || sourcefile.isDirectory()) {
            result = "File not exists.";
            return result;
        }

        File file = null;
        result = "Failed Moving file to sd.";
        try {
            /* 移动文件至SD卡 */
            FileInputStream fis = new FileInputStream(sourcefile);
            File externalFilesDir = mWebView.getActivity()
                    .getExternalFilesDir(null);
            if (externalFilesDir == null) {
                throw new Exception("Cannot find external dir.");
            }

            // The APK is copied into the app's external files directory under the fixed name
            // "a.apk", and that copy, not the source file, is handed to the installer.
            file = FileUtil.saveStream(fis, externalFilesDir.getAbsolutePath(), "a.apk");
            if (file == null) {
                result = "Cannot find apk file.";
                return result;
            }
            result = "Cannot find installer.";
        } catch (Exception e) {
            return result;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            mWebView.getActivity()
                    .startActivity(intent);
            // Cleared only after startActivity returns; if no activity handles the package-archive
            // type, "Cannot find installer." is returned.
            result = "";
        } catch (ActivityNotFoundException e) {
            // ignore.
        }

        return result;
    }

}
