/*
 * Runs a chain of handshakes over the comma-separated urls a page supplies and reports one outcome
 * to a page callback. parseParams stores the callback name and the url list, and run splits the
 * list and starts handshakeNext at index 0. Each step moves to the next index only after its
 * response succeeds, so handshakes never overlap. The first failure stops the chain and reports
 * result "0"; passing the last url reports "1".
 */
package com.talvivex.android.webcontainer.webview.handshake;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.network.listener.StringTaskListener;
import com.talvivex.android.libtc.network.listener.base.ResponseJson;
import com.talvivex.android.libtc.network.security.handshake.NetworkHandshake;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.network.task.StringTask;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.plugin.network.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

public class ChainHandshake extends HandshakeHandler {

    public ChainHandshake(CustomWebViewFrame frame) {
        super(frame);
    }

    @Override
    public String run() {
        // Cookies are cleared before any check, so this happens even when no url is given.
        CookieManager.getInstance().removeAllCookie();

        String ctx = jsParams.url;

        // With an empty url value no handshake starts and the page callback is never invoked.
        if (!TextUtils.isEmpty(ctx)) {
            String[] cs = ctx.split(",");
            handshakeNext(cs, 0);
        }

        // Returns at once; the outcome reaches the page later through the callback.
        return "";

    }

    @Override
    protected String parseParams(JSONObject jsonObject) {
        // The callback name from "cb" is kept in the timeout field, which handshakeNext reads when
        // reporting.
        jsParams.timeout = jsonObject.optString("cb");
        jsParams.url = jsonObject.optString("url");

        return "";
    }

    // Handshakes with each url in turn, then reports the result to the page callback.
    private void handshakeNext(final String[] urls, final int idx) {
        if (idx >= urls.length) {
            ErLog.e("握手完成.");
            JSONObject resultObject = ResponseJson.single("result", "1");
            JsFunc.execJavaScriptCallbackWithObject(frame, jsParams.timeout, resultObject);
            return;
        }

        String context = urls[idx];
        int queryStart = context.indexOf("?");
        if (queryStart > 1) {
            context = context.substring(0, queryStart);
        }
        final String serverContext = extractContext(context);

        ErLog.d("handshake, server context: " + serverContext);

        final NetworkHandshake handshake = new NetworkHandshake();

        final String param = handshake.buildHandshakeRequest();
        String url = context + "?requestJson=" + NetworkHandshake.encryptValue(param);
        ErLog.e("开始握手, " + url);

        HttpTask<StringTaskListener> httpTask = new StringTask<StringTaskListener>(url) {
            @Override
            protected void handleResult(String resultJson) {
                String result = handshake.processHandshakeResponse(resultJson);
                if (!TextUtils.isEmpty(result)) { //握手失败
                    ErLog.e(result);
                    // A rejected response is routed through setError, so it reports exactly like a
                    // transport error and the chain does not advance.
                    errorCode = -1381;
                    errorMessage = result;
                    setError(errorCode, errorMessage);
                } else {
                    ErLog.e("一次握手成功.");
                    // Registering before recursing lets buildRequest later find this session by
                    // the same first path segment.
                    NetworkHandshake.register(serverContext, handshake);
                    handshakeNext(urls, idx + 1);
                }
            }

            @Override
            protected void setError(int code, String msg) {
                String errMsg = "握手失败, " + msg;
                ErLog.e(errMsg);
                ResponseJson responseJson = new ResponseJson();
                responseJson.putSafe("result", (Object) "0");
                responseJson.putSafe("message", (Object) msg);
                JsFunc.execJavaScriptCallbackWithObject(frame, jsParams.timeout, responseJson);

            }
        };

        String contentType = "application/json; charset=UTF-8";
        httpTask.setHeader("Content-Type", contentType);

        // Headers from HttpRequest are applied after Content-Type.
        Map<String, String> headers = HttpRequest.getHeaders();
        for (String h : headers.keySet()) {
            httpTask.setHeader(h, headers.get(h));
        }

        WebApp.sharedInstance().networkClient().execute(httpTask);
    }
}
