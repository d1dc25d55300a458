/*
 * Sends results to page JavaScript: successes go to successCallback and errors to errorCallback,
 * in both cases with the quoted callback id as the first argument.
 */
package com.talvivex.android.webcontainer.webview.plugin.network.http;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScriptCallbackSender extends JsCallbackHandler {
    public ScriptCallbackSender(CustomWebViewFrame webView, String successCallback, String errorCallback, String callbackId) {
        super(webView, successCallback, errorCallback, callbackId);
    }

    @Override
    protected void respondWithObject(Object object) {
        if (object instanceof JSONObject || object instanceof JSONArray) {
            // JSON values are inserted as literal JSON; for example, id "3" and array ["ok"] give
            // the argument text "3",["ok"].
            String param = JSONObject.quote(this.callbackId) + "," + object.toString();
            JsFunc.execJavaScriptCallbackWithObject(this.webView, this.successCallback, param);
        } else {
            // 文本作为 JS 字符串字面量转义后传入
            String param = JSONObject.quote(this.callbackId) + "," + JSONObject.quote(object.toString());
            JsFunc.execJavaScriptCallbackWithObject(this.webView, this.successCallback, param);
        }
    }

    @Override
    protected void respondWithString(String s) {
        // The error JSON is quoted, so the error callback gets it as a string and must parse it
        // itself.
        String param = JSONObject.quote(this.callbackId) + "," + JSONObject.quote(s);
        JsFunc.execJavaScriptCallbackWithObject(this.webView, this.errorCallback, param);
    }

}
