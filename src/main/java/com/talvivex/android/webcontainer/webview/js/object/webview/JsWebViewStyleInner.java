/*
 * A string-only bag of frame style properties that converts to and from JSON by reflection. Each
 * JSON key is matched to a declared field of the same name, and each non-null field is written
 * back under its name.
 */
package com.talvivex.android.webcontainer.webview.js.object.webview;

import com.talvivex.android.webcontainer.log.LogUtil;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class JsWebViewStyleInner {
    String bounce;
    String bounceBackground;
    String dock;
    String width;
    String height;
    String top;
    String bottom;
    String left;
    String right;
    String gravity;
    String background;
    String position;
    String transform;
    String transition;
    String mask;
    String margin;
    String popGesture;
    String softinputMode;
    String blockNetworkImage;
    String scalable;
    String scrollsToTop;
    String scrollIndicator;
    String opacity;
    String zindex;
    String render;
    

    final static String TAG = JsWebViewStyleInner.class.getName();

    /**
     * Unknown keys are skipped with a warning. Every value is stored through optString, so numbers
     * become strings, e.g. {"width":100} sets width to "100". Malformed JSON or a failed access
     * stops parsing, and the object filled so far is returned. A key "TAG" matches the static
     * final field, so setting it throws IllegalAccessException and ends the loop.
     */
    static JsWebViewStyleInner fromJson(String json) {
        JsWebViewStyleInner rt = new JsWebViewStyleInner();
        try {
            JSONObject object = new JSONObject(json);
            Iterator keys = object.keys();
            Class<? extends JsWebViewStyleInner> clazz = rt.getClass();


            while (keys.hasNext()) {
                String key = (String)keys.next();
                Field field;
                try {
                    field = clazz.getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                    LogUtil.warn(TAG, "reflect cannot find field.");
                    continue;
                }
                field.set(rt, object.optString(field.getName()));
            }
        } catch (JSONException e) {
            LogUtil.warn(TAG, "cannot format JSONObject: " + json);
        } catch (IllegalAccessException e) {
            LogUtil.warn(TAG, "reflect cannot access field.");
        }

        return rt;
    }

    /**
     * Only non-null fields are written, in getDeclaredFields order. The static TAG field is also
     * declared, and f.get returns its value, so the output always carries a "TAG" key holding the
     * class name.
     */
    String toJson() {
        JSONObject object = new JSONObject();
        Class<? extends JsWebViewStyleInner> clazz = this.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field f: fields) {
            try {
                Object value = f.get(this);
                if (value != null) {
                    object.put(f.getName(), value);
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, "toJsonString: " + e.getMessage());
            }
        }

        return object.toString();
    }
}
