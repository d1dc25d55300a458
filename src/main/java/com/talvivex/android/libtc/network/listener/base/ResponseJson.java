/*
 * JSONObject variant that turns parse and put failures into logged no-ops and replaces missing
 * nested objects and arrays with shared empty instances, so callers can chain lookups without null
 * checks. parse and the opt overrides hand back EMPTY_OBJECT or EMPTY_ARRAY, the same instance on
 * every miss.
 */
package com.talvivex.android.libtc.network.listener.base;

import com.talvivex.android.libtc.common.ErLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json object created from network response.
 *
 */
public class ResponseJson extends JSONObject {

    static final ResponseJson EMPTY_OBJECT = new ResponseJson();

    static final SafeJsonArray EMPTY_ARRAY = new SafeJsonArray();

    public ResponseJson() {
        super();
    }

    public ResponseJson(String json) throws JSONException {
        super(json);
    }

    /**
     * Returns EMPTY_OBJECT rather than throwing when jsonStr is not a valid JSON object, after
     * logging the exception.
     */
    public static ResponseJson parse(String jsonStr) {
        try {
            return new ResponseJson(jsonStr);
        } catch (JSONException e) {
            ErLog.exception(e);
            return EMPTY_OBJECT;
        }
    }

    /**
     * Builds a one-entry plain JSONObject; if put fails, the error is logged and the object comes
     * back without that entry.
     */
    public static JSONObject single(String jsonKey, String jsonValue) {
        JSONObject object = new JSONObject();
        try {
            object.put(jsonKey, jsonValue);
        } catch (JSONException e) {
            ErLog.exception(e);
        }
        return object;
    }

    public ResponseJson putSafe(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            ErLog.exception(e);
        }
        return this;
    }

    /**
     * This method never return null value
     */
    @Override
    public JSONArray optJSONArray(String name) {
        JSONArray array = super.optJSONArray(name);
        return array == null ? EMPTY_ARRAY : array;
    }

    @Override
    public JSONObject optJSONObject(String name) {
        JSONObject json = super.optJSONObject(name);
        return json == null ? EMPTY_OBJECT : json;
    }

    /**
     * Routed through putSafe, so despite the declared exception this never throws, and it returns
     * this object.
     */
    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        return putSafe(name, value);
    }
}
