/*
 * Backs the page's AndroidStorage bridge object with the app-wide SharedPreferences from WebApp's
 * local store, giving a localStorage-like API: length, key by index, get, set, remove and clear.
 * Every entry point calls ensurePrefs first, so the preferences are fetched on first use and then
 * reused. Values are always stored and returned as strings.
 */
package com.talvivex.android.webcontainer.webview.js.plus.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StorageImpl extends PlusImpl {

    /**
     * Null until the first bridge call, when ensurePrefs caches it.
     */
    private SharedPreferences prefs;

    public StorageImpl(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidStorage";
    }

    @AndroidWebViewCall
    public String getLength() {
        ensurePrefs();
        Map<String, ?> map = prefs.getAll();
        return map == null ? "0" : String.valueOf(map.size());
    }

    @AndroidWebViewCall
    public String key(String i) {
        ensurePrefs();
        // A non-numeric index throws NumberFormatException and a negative one throws from get.
        // Both are caught, logged and give an empty string, as does an index past the end.
        try {
            Integer index = Integer.parseInt(i);
            Map<String, ?> map = prefs.getAll();
            if (map == null)
                return "";
            // Indexes follow the iteration order of the key set that getAll returns at this
            // moment.
            List<?> v = new ArrayList<>(map.keySet());
            if (index < v.size()) {
                return (String) v.get(index);
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.e("StorageImpl", e.getMessage());
        }
        return "";
    }

    @AndroidWebViewCall
    public String getItem(String k) {
        ensurePrefs();
        // A missing key also gives an empty string, so the page cannot tell an absent key from a
        // stored empty value.
        return prefs.getString(k, "");
    }

    @AndroidWebViewCall
    public String setItem(String param) {
        ensurePrefs();
        String ret = "";
        // Expects JSON like {"k":"name","v":"value"}. optString yields an empty string for a
        // missing field, so a missing v stores an empty string and a missing k is rejected below.
        JSONObject o = JsonFunc.objectFrom(param);
        String k = o.optString("k");
        String v = o.optString("v");
        if (TextUtils.isEmpty(k)) {
            ret = "key不能为空.";
        } else {
            // apply writes asynchronously. An empty return string means success; any other return
            // is the error text above.
            prefs.edit().putString(k, v).apply();
        }
        return ret;
    }

    @AndroidWebViewCall
    public String removeItem(String k) {
        ensurePrefs();
        prefs.edit().remove(k).apply();
        return "";
    }

    @AndroidWebViewCall
    public String clear() {
        ensurePrefs();
        prefs.edit().clear().apply();
        return "";
    }

    private void ensurePrefs() {
        if (this.prefs == null) {
            this.prefs = WebApp.sharedInstance().localStore().getPrefs();
        }
    }
}
