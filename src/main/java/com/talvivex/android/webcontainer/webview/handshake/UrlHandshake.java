/*
 * Sends a page's HTTP request and delivers the response to the page's success or failure
 * callbacks. parseParams copies url, method, body, callback names and tag from short JSON keys.
 * When the handshake flag is set, run first makes sure a session exists for the url's server
 * context, performing a handshake only for a context with no registered session; otherwise it
 * sends straight away. Either way the request is built by buildRequest and executed with the same
 * ScriptCallbackSender as listener, which also receives handshake errors.
 */
package com.talvivex.android.webcontainer.webview.handshake;

import android.text.TextUtils;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.network.listener.StringTaskListener;
import com.talvivex.android.libtc.network.security.handshake.NetworkHandshake;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.network.task.StringTask;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.plugin.network.http.ScriptCallbackSender;

import java.net.URL;

import org.json.JSONObject;

public class UrlHandshake extends HandshakeHandler {

    public UrlHandshake(CustomWebViewFrame frame) {
        super(frame);
    }

    @Override
    public String run() {

        // One sender serves as the final request's listener and as the target for handshake
        // failures.
        final ScriptCallbackSender sender = new ScriptCallbackSender(frame, jsParams.successCallback, jsParams.errorCallback, jsParams.tag);

        try {
            if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.network_plugin_handshake_enable)) {
                handshakeThenRequest(sender);
            } else {
                sendRequest(sender);
            }

        } catch (Exception e) {
            ErLog.exception(e);
        }

        return "";
    }

    @Override
    public String parseParams(JSONObject jsonObject) {
        jsParams.url = jsonObject.optString("url");
        // The method is upper-cased, so "post" and "POST" both take the POST branch; a missing
        // type gives "".
        jsParams.method = jsonObject.optString("type").toUpperCase();
        jsParams.body = jsonObject.optString("data");
        jsParams.timeout = jsonObject.optString("to");
        jsParams.successCallback = jsonObject.optString("s");
        jsParams.errorCallback = jsonObject.optString("f");
        jsParams.tag = jsonObject.optString("k");

        // The normalizeBody result is what start returns to its caller.
        return jsParams.normalizeBody();
    }

    @Deprecated
    private void handshakeThenRequest(final ScriptCallbackSender sender) throws Exception {

        URL url = new URL(jsParams.url);
        String[] paths = url.getPath().split("/");
        // A url without a first path segment has no server context, so it is sent without a
        // handshake.
        if (paths.length < 2) {
            sendRequest(sender);
        } else {
            final String serverContext = paths[1];
            jsParams.name = serverContext;

            // A context with a registered session reuses it, so a handshake happens once per
            // context.
            if (NetworkHandshake.lookup(serverContext) != null) {
                sendRequest(sender);
            } else {
                final NetworkHandshake handshake = new NetworkHandshake();
                final String param = handshake.buildHandshakeRequest();
                String encryptedParam = NetworkHandshake.encryptValue(param);

                StringBuilder sb = new StringBuilder(url.getProtocol());
                sb.append("://").append(url.getHost());
                if (url.getPort() > 0) {
                    sb.append(":").append(url.getPort());
                }
                final String handshakePath = handshakeParams.get(serverContext);
                sb.append("/").append(serverContext).append("/").append(handshakePath).append("?");
                sb.append(encryptedParam);

                HttpTask<StringTaskListener> httpTask = new StringTask<StringTaskListener>(sb.toString()) {
                    @Override
                    protected void handleResult(String resultJson) {
                        // A non-empty result holds the failure text.
                        String result = handshake.processHandshakeResponse(resultJson);
                        if (!TextUtils.isEmpty(result)) { //握手失败
                            ErLog.e(result);
                            errorCode = -1381;
                            errorMessage = result;
                            sender.onError(this);
                        } else {
                            ErLog.e("握手成功, " + handshakePath);
                            NetworkHandshake.register(serverContext, handshake);
                            // The session is registered before sending, so buildRequest finds it
                            // and encrypts the request.
                            sendRequest(sender);
                        }
                    }

                    @Override
                    protected void setError(int code, String msg) {
                        String errMsg = "握手失败, " + handshakePath + " " + msg;
                        ErLog.e(errMsg);
                        // Code and message are stored on the task before it is passed to the
                        // sender.
                        errorCode = code;
                        errorMessage = msg;
                        sender.onError(this);
                    }
                };

                String contentType = "application/json; charset=UTF-8";
                httpTask.setHeader("Content-Type", contentType);

                WebApp.sharedInstance().networkClient().execute(httpTask);
            }
        }
    }

    private void sendRequest(ScriptCallbackSender sender) {
        HttpTask request = buildRequest((StringTaskListener) sender);
        WebApp.sharedInstance().networkClient().execute(request);
    }
}
