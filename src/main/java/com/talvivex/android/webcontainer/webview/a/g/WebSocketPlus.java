/*
 * Bridges page script to the app's message service. connect stores the server and subject set in
 * shared preferences and subscribes; subscribe and unsubscribe edit the stored set and send the
 * whole set as one subject string; close and clean stop the service. register adds this web view
 * to MessageDispatcher, which pushes incoming messages to the page. A WConnectAction local
 * broadcast reports that the connection succeeded, and connectReceiver forwards it to the last web
 * view that called connect. The subject set in the MessageLocalStore preferences is the state that
 * connect and the later subscribe calls share.
 */
package com.talvivex.android.webcontainer.webview.a.g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.network.websocket.MessageService;
import com.talvivex.android.libtc.network.websocket.SocketMessage;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * socket
 */
public class WebSocketPlus extends PlusImpl {

    /**
     * Static, so the most recent connect from any instance wins; weak, so this reference does not
     * keep a closed view alive.
     */
    private static WeakReference<CustomWebViewFrame> connectedWebView;

    public WebSocketPlus(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidWebSocket";
    }

    @AndroidWebViewCall
    public String register(String params) {
        MessageDispatcher.getInstance().addWebView(mWebView);
        return "";
    }

    @AndroidWebViewCall
    public String connect(String params) {

        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Removing the receiver first keeps repeated connect calls from leaving it
                // registered twice; any exception from the removal is ignored.
                try {
                    LocalBroadcastManager.getInstance(mWebView.getActivity()).unregisterReceiver(connectReceiver);
                } catch (Exception e) {
                }

                IntentFilter intentFilter = new IntentFilter("WConnectAction");
                LocalBroadcastManager.getInstance(mWebView.getActivity()).registerReceiver(connectReceiver, intentFilter);
            }
        });

        // Set on the calling thread, so it may be stored before the main-thread registration above
        // has run.
        connectedWebView = new WeakReference<>(mWebView);

        Context context = mWebView.getContext();
        JSONObject json = JsonFunc.objectFrom(params);
        String server = json.optString("server");

        // A missing or non-array subjects value is treated as an empty array.
        JSONArray subjectsJArray = json.optJSONArray("subjects");
        if (subjectsJArray == null) {
            subjectsJArray = new JSONArray();
        }
        // Empty strings are dropped here, and duplicates collapse in the stored set.
        Set<String> subjects = new HashSet<>(subjectsJArray.length());
        for (int i = 0, n = subjectsJArray.length(); i < n; i++) {
            String subject = subjectsJArray.optString(i);
            if (TextUtils.isEmpty(subject)) {
                continue;
            }
            subjects.add(subject);
        }

        // apply writes asynchronously; updateSubjects later reads this set back as its starting
        // point.
        getPreferences(context)
                .edit()
                .putString("MessageServer", server)
                .putStringSet("Subject", subjects)
                .apply();

        // Unlike the stored set, this list keeps the array's order, its duplicates and its empty
        // strings as given.
        ArrayList<String> subjectList = new ArrayList<>();
        for (int i = 0, n = subjectsJArray.length(); i < n; i++) {
            subjectList.add(subjectsJArray.optString(i));
        }
        MessageService.subscribe(mWebView.getContext(), subjectList);

        return "";
    }

    @AndroidWebViewCall
    public String close(String params) {
        MessageService.close(mWebView.getContext());
        return "";
    }

    @AndroidWebViewCall
    public String subscribe(String params) {

        Context context = mWebView.getContext();
        JSONArray json = JsonFunc.arrayFrom(params);
        // The returned string holds the whole updated set, not just the new subjects.
        String subject = updateSubjects(mWebView.getContext(), json, true);

        MessageService.sendMessage(context, new SocketMessage("", subject));
        return "";
    }

    @AndroidWebViewCall
    public String unsubscribe(String params) {
        Context context = mWebView.getContext();
        JSONArray json = JsonFunc.arrayFrom(params);
        String subject = updateSubjects(mWebView.getContext(), json, false);

        MessageService.sendMessage(context, new SocketMessage("", subject));
        return "";
    }

    /**
     * Adds or removes the given subjects in the stored set, saves the result, and returns the set
     * joined into one command string; for example, stored {a} plus [b] gives "#A:a/b" or "#A:b/a",
     * because HashSet order is not fixed.
     */
    private String updateSubjects(Context context, JSONArray inSubjectJSONArray, boolean isSubscribe) {
        SharedPreferences preferences = getPreferences(context);

        // Copied into a new HashSet because the set returned by getStringSet must not be changed
        // in place.
        Set<String> subjects = new HashSet<>(preferences.getStringSet("Subject", Collections.<String>emptySet()));

        for (int i = 0, n = inSubjectJSONArray.length(); i < n; i++) {
            String subject = inSubjectJSONArray.optString(i);
            if (TextUtils.isEmpty(subject)) {
                continue;
            }
            if (isSubscribe)
                subjects.add(subject);
            else {
                subjects.remove(subject);
            }
        }

        preferences
                .edit()
                .putStringSet("Subject", subjects)
                .apply();


        // with no subject left, still send "#A:ch0"
        StringBuilder subjectString = new StringBuilder("#A:");
        String symbol = "";
        for (String subject : subjects) {
            subjectString.append(symbol).append(subject);
            // The separator starts empty, so no slash comes before the first subject.
            symbol = "/";

        }
        if (subjects.size() == 0) {
            subjectString.append("ch0");
        }

        return subjectString.toString();
    }

    @Override
    public void clean() {
        // Clearing the dispatcher drops every registered web view, not only this one, because the
        // dispatcher is a single shared instance.
        MessageService.close(mWebView.getContext());
        MessageDispatcher.getInstance().clearWebViews();

        try {
            LocalBroadcastManager.getInstance(mWebView.getActivity()).unregisterReceiver(connectReceiver);
        } catch (Exception ignore) {
        }

        super.clean();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("MessageLocalStore", Context.MODE_PRIVATE);
    }

    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns without doing anything when no connect has happened yet or when that view
            // has been collected.
            if (connectedWebView == null || connectedWebView.get() == null) {
                return;
            }

            JsFunc.execJavaScriptCallbackWithString(connectedWebView.get(),
                    "window.plus.WebSocket._connect_success",
                    "");
        }
    };

}
