/*
 * JSONArray whose optJSONArray and optJSONObject return ResponseJson's shared empty instances
 * instead of null for a missing, out-of-range or mistyped index.
 */
package com.talvivex.android.libtc.network.listener.base;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeJsonArray extends JSONArray {

    @Override
    public JSONArray optJSONArray(int index) {
        JSONArray array = super.optJSONArray(index);
        return array == null ? ResponseJson.EMPTY_ARRAY : array;
    }

    @Override
    public JSONObject optJSONObject(int index) {
        JSONObject json = super.optJSONObject(index);
        return json == null ? ResponseJson.EMPTY_OBJECT : json;
    }
}
