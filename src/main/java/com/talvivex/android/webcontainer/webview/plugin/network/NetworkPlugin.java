/*
 * Exposes network calls to the page under a JavaScript object name. handshake runs a
 * ChainHandshake with the parsed params. setRequestHeader adds to the header map that HttpRequest
 * shares across requests, and also passes a User-Agent value to DeviceInfo. load picks a handler
 * by the "action" param; if the handler's start returns a non-empty string it is given back at
 * once, otherwise run's result is returned to the page.
 */
package com.talvivex.android.webcontainer.webview.plugin.network;

import android.text.TextUtils;

import com.talvivex.android.libtc.common.DeviceInfo;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;
import com.talvivex.android.webcontainer.webview.handshake.HandshakeHandler;
import com.talvivex.android.webcontainer.webview.handshake.ChainHandshake;
import com.talvivex.android.webcontainer.webview.handshake.UrlHandshake;

import org.json.JSONObject;

public class NetworkPlugin extends PlusImpl {

    public NetworkPlugin(CustomWebViewFrame handler) {
        super(handler);
    }

    @Override
    public String jsObjectName() {
        return "AndroidNetwork";
    }

    @AndroidWebViewCall
    public String handshake(String params) {
        JSONObject dictionary = JsonFunc.objectFrom(params);

        // Unlike load, start's return value is ignored here and run always follows.
        ChainHandshake h = new ChainHandshake(mWebView);
        h.start(dictionary);
        h.run();

        return "";
    }

    @AndroidWebViewCall
    public String setRequestHeader(String params) {
        JSONObject obj = JsonFunc.objectFrom(params);
        // Missing keys give "", so an empty key or value can be stored.
        String key = obj.optString("k");
        String value = obj.optString("v");

        HttpRequest.putHeader(key, value);

        // The match is case-sensitive: "user-agent" is still stored as a header, but it does not
        // reach DeviceInfo.
        if ("User-Agent".equals(key)) {
            DeviceInfo.setOverrideId(value);
        }
        return "";
    }

    @AndroidWebViewCall
    public String load(String params) {
        JSONObject dictionary = JsonFunc.objectFrom(params);

        String action = dictionary.optString("action");

        HandshakeHandler h = null;

        // Actions are matched ignoring case; only the async action builds a handler.
        if ("httpRequestAsync".equalsIgnoreCase(action)) {
            h = new UrlHandshake(mWebView);
        } else if ("httpRequestSync".equalsIgnoreCase(action)) {
            JsFunc.execJavaScriptConsoleLog(mWebView, "aoe");
            return "";
        }

        // A missing action ("" from optString) or an unknown one ends here, and the page gets an
        // empty string.
        if (h == null) {
            JsFunc.execJavaScriptConsoleLog(mWebView, "原生网络请求插件: 没有找到Action.");
            return "";
        }

        String result = h.start(dictionary);
        // TextUtils.isEmpty covers null as well, so run is skipped only when start returned real
        // text.
        if (TextUtils.isEmpty(result)) {
            result = h.run();
        }

        return result;
    }
}
