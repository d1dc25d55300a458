/*
 * Holds the fields of one web-page HTTP request, plus a header map shared by every request in the
 * process. Headers added through putHeader stay in place for later requests, and a repeated key
 * replaces the older value. normalizeBody turns an empty POST body into "" and always returns "".
 */
package com.talvivex.android.webcontainer.webview.plugin.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public String method;
    public String url;
    public String body;
    public String name;
    public String timeout;
    public String tag;
    public String successCallback;
    public String errorCallback;
    public String callbackId;

    public static void putHeader(String k, String v) {
        headerMap.put(k, v);
    }

    public static Map<String, String> getHeaders() {
        return headerMap;
    }

    /**
     * Static and shared across all instances; getHeaders returns this live map rather than a copy.
     */
    private static Map<String, String> headerMap = new HashMap<String, String>();

    public String normalizeBody() {
        String result = "";
        // POST 请求的空 body 统一为空字符串
        if ("POST".equalsIgnoreCase(method)) {
            if (TextUtils.isEmpty(body)) {
                body = "";
            }
        }
        return result;
    }
}
