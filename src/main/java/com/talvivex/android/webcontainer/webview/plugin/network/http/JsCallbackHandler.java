/*
 * Base listener that turns an HTTP task's string result into a JavaScript callback. First the body
 * may be changed based on the task's tag: a NetworkHandshake tag decrypts it, and the string tag
 * "drsa" passes it through signHandshake. Then it is packaged and handed to respondWithObject.
 * Errors become a small JSON status text passed to respondWithString. Subclasses decide how those
 * two methods reach the page.
 */
package com.talvivex.android.webcontainer.webview.plugin.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.talvivex.android.libtc.network.listener.base.BaseStringTaskListener;
import com.talvivex.android.libtc.network.security.handshake.NetworkHandshake;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsCallbackHandler extends BaseStringTaskListener {
    protected String callbackId;
    protected String successCallback;
    protected String errorCallback;
    protected CustomWebViewFrame webView;

    public JsCallbackHandler(CustomWebViewFrame webView, String successCallback, String errorCallback, String callbackId) {
        this.webView = webView;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.callbackId = callbackId;
    }

    // 结果包在 JSON 数组里返回
    private static Boolean wrapInArray = true;

    @Override
    public void onStringReceived(HttpTask task, String s) {
        Object tag = task.tag;
        if (tag != null) {
            Class tClz = NetworkHandshake.class;
            Class tagClz = tag.getClass();
            // isAssignableFrom also matches subclasses of NetworkHandshake; any other tag type
            // leaves s unchanged.
            if (tClz.isAssignableFrom(tagClz)) {
                NetworkHandshake taskHandshaker = (NetworkHandshake) tag;
                s = taskHandshaker.decryptResult(s);
            } else if (String.class.isAssignableFrom(tagClz)) {
                if ("drsa".equals(tag)) {
                    s = NetworkHandshake.signHandshake(s);
                }
            }
        }

        if (wrapInArray) {
            // Example: the body {"a":1} arrives as the one-element array ["{\"a\":1}"], whose
            // element is a string and not a parsed object.
            JSONArray array = new JSONArray();
            array.put(s);
            this.respondWithObject(array);
        } else {
            if (TextUtils.isEmpty(s)) {
                this.respondWithObject(s);
            } else {
                // Only the first character is checked, so text with leading whitespace is sent
                // raw, and text that fails to parse falls back to the raw string.
                if (s.startsWith("{")) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        this.respondWithObject(obj);
                    } catch (JSONException e) {
                        Log.d("HttpPlugin", "not json object.");
                        this.respondWithObject(s);
                    }
                } else if (s.startsWith("[")) {
                    try {
                        JSONArray array = new JSONArray(s);
                        this.respondWithObject(array);
                    } catch (JSONException e) {
                        Log.d("HttpPlugin", "not json array.");
                        this.respondWithObject(s);
                    }
                } else {
                    this.respondWithObject(s);
                }
            }
        }
    }

    protected abstract void respondWithObject(Object object);
    protected abstract void respondWithString(String s);

    @Override
    public void onError(HttpTask task) {
        Map map = new HashMap();

        // "2" marks an error, and textStatus is the task's error code as a string, for example 404
        // gives "404".
        map.put("status", "2"); // error
        map.put("textStatus", String.valueOf(task.getErrorCode()));
        map.put("errorThrown", task.getErrorMessage());

        JSONObject result = new JSONObject(map);
        // Sent as text, for example {"status":"2","textStatus":"404","errorThrown":"..."}, with
        // key order left to JSONObject.
        String str = result.toString();
        this.respondWithString(str);
    }
}
