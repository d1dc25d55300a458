/*
 * Wraps org.json parsing and insertion so that failures are logged instead of thrown. Parsing
 * returns a shared empty array or object when the text cannot be parsed.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.text.TextUtils;

import com.talvivex.android.webcontainer.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFunc {

    private static final String TAG = JsonFunc.class.getName();
    /**
     * The same instance of each is returned for every failed parse.
     */
    private static final JSONArray emptyArray = new JSONArray();
    private static final JSONObject emptyObject = new JSONObject();

    /**
     * Any exception, whether from null or malformed text, gives emptyArray rather than null; for
     * example, "{}" gives an empty array.
     */
    public static JSONArray arrayFrom(String text) {
        JSONArray ret;
        try {
            ret = new JSONArray(text);
        } catch (Exception e) {
            LogUtil.error(TAG, "Cannot cast to JSONArray!");
            ret = emptyArray;
        }

        return ret;
    }

    /**
     * False for null, so presence and size are checked in one call; [1,2] matches only length 2.
     */
    public static boolean matchLength(JSONArray jsonArray, int length) {
        return jsonArray != null && jsonArray.length() == length;
    }

    public static JSONObject objectFrom(String text) {
        JSONObject ret;
        try {
            ret = new JSONObject(text);
        } catch (Exception e) {
            LogUtil.error(TAG, "Cannot cast to JSONObject!");
            ret = emptyObject;
        }

        return ret;
    }

    /**
     * Ignores a null object or an empty key. With org.json, a null value removes the key.
     */
    public static void put(JSONObject jsonObject, String key, String value) {
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                LogUtil.error(TAG, "Cannot add " + key + ":" + value + " JSONObject!");
            }
        }
    }
}
