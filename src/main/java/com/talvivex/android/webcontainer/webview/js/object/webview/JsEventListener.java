/*
 * Holds one script event registration: the canonical event name, the target key it is stored
 * under, the callback name and parameter, and the frame id it watches.
 */
package com.talvivex.android.webcontainer.webview.js.object.webview;

import android.text.TextUtils;

class JsEventListener {
    String event;
    String target;
    String callback;
    String callbackParam;
    String id;

    JsEventListener(String event) {
        this.event = event;
    }

    /**
     * Maps the event type case-insensitively to one of six canonical names, with anything else
     * becoming "none". For example, "Show" becomes "show". With an empty event type, only the
     * event is set and the other fields stay null.
     */
    static JsEventListener create(String eventType, String callbackFuncName,
                                  String callbackParam, String target, String id) {
        JsEventListener rt;
        if (TextUtils.isEmpty(eventType)) {
            rt = new JsEventListener("none");
        } else {
            if ("close".equalsIgnoreCase(eventType)) {
                rt = new JsEventListener("close");
            } else if ("hide".equalsIgnoreCase(eventType)) {
                rt = new JsEventListener("hide");
            } else if ("show".equalsIgnoreCase(eventType)) {
                rt = new JsEventListener("show");
            } else if ("maskClick".equalsIgnoreCase(eventType)) {
                rt = new JsEventListener("maskClick");
            } else if ("loaded".equalsIgnoreCase(eventType)) {
                rt = new JsEventListener("loaded");
            } else if ("loading".equalsIgnoreCase(eventType)) {
                rt = new JsEventListener("loading");
            } else {
                rt = new JsEventListener("none");
            }
            rt.id = id;
            rt.target = target;
            rt.callback = callbackFuncName;
            rt.callbackParam = callbackParam;
        }

        return rt;
    }
}
