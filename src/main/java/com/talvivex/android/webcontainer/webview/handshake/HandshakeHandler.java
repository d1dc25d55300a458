/*
 * Base for page-driven handlers that build network requests, optionally encrypted by a handshake
 * session. start must run first: it creates a fresh HttpRequest and lets the subclass fill it from
 * page JSON; run and buildRequest then read it, and buildRequest throws if it is missing. Two
 * static values, the context-to-path map and the DRSA context list, are loaded from resources on
 * first construction and shared by every handler. buildRequest picks one of three encodings: DRSA
 * for listed endpoints, encryption with a registered NetworkHandshake for the url's server
 * context, or plain form data.
 */
package com.talvivex.android.webcontainer.webview.handshake;

import android.text.TextUtils;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ResFunc;
import com.talvivex.android.libtc.network.listener.PostBody;
import com.talvivex.android.libtc.network.listener.StringTaskListener;
import com.talvivex.android.libtc.network.security.handshake.NetworkHandshake;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.network.task.StringTask;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.plugin.network.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class HandshakeHandler {

    protected CustomWebViewFrame frame;
    protected HttpRequest jsParams;

    /**
     * Shared by all handlers; maps a server context to the path its handshake request is sent to.
     */
    protected static Map<String, String> handshakeParams = new HashMap<>();

    protected static String rsaContexts;//指定以 DRSA 方式请求的 url

    public HandshakeHandler(CustomWebViewFrame frame) {
        this.frame = frame;

        ResFunc resFunc = WebApp.sharedInstance().resFunc();

        // Loaded only while empty, so an empty resource array is read again on every construction.
        if (HandshakeHandler.handshakeParams.size() == 0) {
            String[] params = resFunc.resStringArray(R.array.network_plugin_handshake);
            for (String param : params) {
                // Each entry must contain a colon; "app:hs.do" maps app to hs.do, and text after a
                // second colon is dropped.
                String[] kv = param.split(":");
                handshakeParams.put(kv[0], kv[1]);
            }
        }

        // Also loaded lazily, and re-read on each construction while the resource string is empty.
        if (TextUtils.isEmpty(rsaContexts)) {
            rsaContexts = resFunc.resString(R.string.network_plugin_force_rsa);
        }
    }

    public String start(JSONObject jsonObject) {
        // A new HttpRequest each call, so nothing from an earlier page request carries over.
        jsParams = new HttpRequest();
        return parseParams(jsonObject);
    }

    public abstract String run();

    protected abstract String parseParams(JSONObject jsonObject);

    protected String extractContext(String urlStr) {
        URL url;
        try {
            url = new URL(urlStr);
        } catch (Exception e) {
            ErLog.exception(e);
            return "";
        }

        String serverContext = "";
        String[] paths = url.getPath().split("/");
        if (paths.length < 2) {
            ErLog.e("handshake, url no context!");
        } else {
            serverContext = paths[1];
        }

        return serverContext;
    }

    protected HttpTask buildRequest(final StringTaskListener callback) {
        HttpTask request;

        boolean isHandshakeOn = WebApp.sharedInstance().resFunc().resBoolean(R.bool.network_plugin_handshake_enable);
        // Handshake-style encoding also applies when the flag is off but some session has already
        // been registered.
        if (isHandshakeOn || NetworkHandshake.count() > 0) {

            if (jsParams == null) {
                throw new IllegalStateException("initJsParams first!");
            }

            String url = jsParams.url;
            String query = jsParams.body;
            String context = "";
            String[] paths = url.split("/");
            if (paths.length > 0) {
                context = paths[paths.length - 1];
            }
            int idx = context.indexOf("?");
            if (idx > 0) {
                context = context.substring(0, idx);
            }


            // A substring test on the resource string, so any endpoint name that appears inside it
            // takes the DRSA path.
            if (rsaContexts != null && rsaContexts.contains(context)) {

                StringBuilder sb = new StringBuilder();
                NetworkHandshake.encryptParams(sb, query);
                query = sb.toString();

                request = new StringTask<>(url, callback);
                // The string tag "drsa" marks this encoding; the handshake branch tags the request
                // with its session object instead.
                request.tag = "drsa";
                setFormBody(request, query);
            } else {
                String serverContext = extractContext(url);
                // Sessions are keyed by the first path segment, the same key ChainHandshake and
                // UrlHandshake register under.
                NetworkHandshake handshake = NetworkHandshake.lookup(serverContext);
                if (handshake != null) {

                    String seqParam = handshake.buildSequenceParam(context);

                    StringBuilder sb = new StringBuilder();
                    handshake.encryptUrl(sb, url);

                    // Without a body the sequence parameter goes on the encrypted url; with a body
                    // the url stays as encrypted and the parameter goes at the end of the
                    // encrypted body.
                    if (TextUtils.isEmpty(query)) {
                        if (!TextUtils.isEmpty(seqParam)) {
                            sb.append("&").append(seqParam);
                        }
                        url = sb.toString();
                    } else {
                        url = sb.toString();
                        // The buffer is reused, so it must be emptied after the url is taken or
                        // the body would start with it.
                        sb.setLength(0);
                        handshake.encryptQuery(sb, query, context);
                        if (!TextUtils.isEmpty(seqParam)) {
                            sb.append("&").append(seqParam);
                        }
                        query = sb.toString();
                    }

                    request = new StringTask<>(url, callback);
                    request.tag = handshake;
                    setFormBody(request, query);

                } else {
                    // With no registered session the request goes out unencrypted and the gap is
                    // only logged.
                    request = new StringTask<>(url, callback);
                    setFormBody(request, query);

                    String msg = "没有握手信息, " + context + ", " + url;
                    ErLog.e(msg);
                }

            }


            // Set for all three encoded branches; buildDefaultRequest sets the same header itself.
            request.setHeader("X-Requested-With", "XMLHttpRequest");

        } else {
            request = buildDefaultRequest(callback);
        }


        return request;
    }

    /**
     * Builds a plain request without handshake encryption.
     */
    @Deprecated
    protected HttpTask buildDefaultRequest(StringTaskListener callback) {

        if (jsParams == null) {
            throw new IllegalStateException("initJsParams first!");
        }

        HttpTask request;

        request = new StringTask<>(jsParams.url, callback);
        request.setHeader("X-Requested-With", "XMLHttpRequest");

        // Unlike setFormBody, a body is attached only for POST, so a GET sends no body even when
        // one was given.
        if ("POST".equalsIgnoreCase(jsParams.method)) {
            request.setRequestBody(new PostBody() {
                @Override
                public void writeTo(HttpTask task, OutputStream stream) throws IOException {
                    if (stream != null) {
                        stream.write(jsParams.body.getBytes());
                    }
                }

                @Override
                public long getContentLength() {
                    return jsParams.body.getBytes().length;
                }

                @Override
                public String getContentType() {
                    return "application/x-www-form-urlencoded";
                }
            });
        }

        return request;
    }

    /**
     * A null or empty query attaches no body; length and content are taken from the same bytes.
     */
    private void setFormBody(HttpTask request, String query) {
        if (!TextUtils.isEmpty(query)) {
            request.setRequestBody(new PostBody() {
                @Override
                public void writeTo(HttpTask task, OutputStream stream) throws IOException {
                    if (stream != null) {
                        stream.write(query.getBytes());
                    }
                }

                @Override
                public long getContentLength() {
                    return query.getBytes().length;
                }

                @Override
                public String getContentType() {
                    return "application/x-www-form-urlencoded";
                }
            });
        }
    }
}
