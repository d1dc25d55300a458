/*
 * Holds a frame's style as it builds up over calls. parseStyle merges each new JSON style into one
 * accumulated set of string fields and re-reads the background and mask from the result. The
 * resolve methods turn the stored sizes into pixels against a parent size given by the caller. The
 * layout code reads the public fields and the resolved values together.
 */
package com.talvivex.android.webcontainer.webview.js.object.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.talvivex.android.webcontainer.log.LogUtil;
import com.talvivex.android.webcontainer.webview.js.object.JsValueParser;

import java.lang.reflect.Field;

/**
 * The style of a frame as window.plus.webview gives it (width, height, left, top, right, bottom,
 * gravity, background, mask ...), resolved against the size of the parent. Sizes are percentages
 * ("50%") or pixels ("20px", plain numbers as px too).
 */
public class WebViewStyle extends JsValueParser {

    private final static String TAG = WebViewStyle.class.getName();

    public static class ColorStyle {
        public boolean enabled;
        public int alpha;
        public int red;
        public int green;
        public int blue;
    }

    /**
     * The background as an unsigned ARGB value; 0 when none is set.
     */
    public long backgroundColor;
    public boolean transparentBackground;
    public ColorStyle colorStyle = new ColorStyle();

    /**
     * The accumulated raw style; it keeps every value that a later parse did not override.
     */
    private JsWebViewStyleInner inner = new JsWebViewStyleInner();

    /**
     * Merges the given style json into the current one.
     *
     * @return an error message, or "" when the style was read
     */
    public String parseStyle(String style) {
        JsWebViewStyleInner parsed = JsWebViewStyleInner.fromJson(style);
        try {
            // Only String fields that are non-null in the new style replace stored ones, so a
            // partial style keeps the earlier width, mask and so on.
            for (Field f : JsWebViewStyleInner.class.getDeclaredFields()) {
                if (f.getType() == String.class) {
                    Object value = f.get(parsed);
                    if (value != null) {
                        f.set(inner, value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // If access fails, some fields may already be merged; background and mask are then
            // left unparsed.
            LogUtil.warn(TAG, "reflect cannot access field.");
            return e.getMessage();
        }
        // Background and mask are re-read from the merged values, not the new JSON, so a mask set
        // earlier stays on until a later style replaces it.
        parseBackground(inner.background);
        parseMask(inner.mask);
        return "";
    }

    public int resolveWidth(int parentWidth) {
        return resolveSize(inner.width, parentWidth);
    }

    public int resolveHeight(int parentHeight) {
        return resolveSize(inner.height, parentHeight);
    }

    /**
     * left, top, right, bottom
     */
    public int[] resolveMargins(int parentWidth, int parentHeight) {
        // A missing margin is 0, and a percentage uses the parent width for left and right and the
        // parent height for top and bottom.
        return new int[]{
                resolveValue(inner.left, parentWidth, 0),
                resolveValue(inner.top, parentHeight, 0),
                resolveValue(inner.right, parentWidth, 0),
                resolveValue(inner.bottom, parentHeight, 0)
        };
    }

    public int getGravity() {
        String g = inner.gravity;
        if (TextUtils.isEmpty(g)) {
            return 0;
        }
        int gravity = 0;
        // Words are split on whitespace and OR'd together, so "left bottom" gives LEFT|BOTTOM;
        // unknown words add nothing.
        for (String part : g.trim().split("\\s+")) {
            if ("center".equals(part)) {
                gravity |= Gravity.CENTER;
            } else if ("left".equals(part)) {
                gravity |= Gravity.LEFT;
            } else if ("right".equals(part)) {
                gravity |= Gravity.RIGHT;
            } else if ("top".equals(part)) {
                gravity |= Gravity.TOP;
            } else if ("bottom".equals(part)) {
                gravity |= Gravity.BOTTOM;
            }
        }
        return gravity;
    }

    public String describe() {
        return inner.toJson();
    }

    private int resolveSize(String v, int parent) {
        // No size, or "100%", fills the parent; other values go through resolveValue, which falls
        // back to MATCH_PARENT.
        if (TextUtils.isEmpty(v) || "100%".equals(v)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return resolveValue(v, parent, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private int resolveValue(String v, int parent, int defValue) {
        if (TextUtils.isEmpty(v)) {
            return defValue;
        }
        v = v.trim();
        if (v.endsWith("%")) {
            // The parsePercent value, which defaults to 0, is multiplied by the parent size and
            // cut toward zero.
            return (int) (parsePercent(v, 0f) * parent);
        }
        // A number with no unit is read as pixels, so "20" is parsed like "20px".
        if (!v.endsWith("px")) {
            v = v + "px";
        }
        return parsePixels(v, defValue);
    }

    private void parseBackground(String background) {
        transparentBackground = "transparent".equals(background);
        // With no colour given, with "transparent", or when parsing fails, backgroundColor keeps
        // its previous value.
        if (!TextUtils.isEmpty(background) && !transparentBackground) {
            try {
                // The mask reads the signed ARGB int as unsigned. For example, "#80FF0000" gives
                // the int -2130771968 and becomes 2164195328 (0x80FF0000).
                backgroundColor = Color.parseColor(background) & 0xFFFFFFFFL;
            } catch (IllegalArgumentException e) {
                LogUtil.warn(TAG, background + " is not a color!");
            }
        }
    }

    /**
     * "rgba(r,g,b,a)" with a from 0 to 1; "none" or anything else turns the mask off.
     */
    private void parseMask(String mask) {
        // The mask is switched off first, so every rejected format leaves it disabled.
        colorStyle.enabled = false;
        if (TextUtils.isEmpty(mask) || !mask.startsWith("rgba(") || !mask.endsWith(")")) {
            return;
        }
        // Drops "rgba(" and the closing bracket. For example, "rgba(0,0,0,0.4)" becomes four
        // parts: 0, 0, 0 and 0.4.
        String[] parts = mask.substring(5, mask.length() - 1).split(",");
        if (parts.length != 4) {
            return;
        }
        colorStyle.red = parseInt(parts[0].trim(), 0);
        colorStyle.green = parseInt(parts[1].trim(), 0);
        colorStyle.blue = parseInt(parts[2].trim(), 0);
        // Alpha is scaled to 0–255 and cut toward zero, so 0.4 gives 102 and 0.5 gives 127.
        colorStyle.alpha = (int) (parseFloat(parts[3].trim(), 0f) * 255);
        colorStyle.enabled = true;
    }
}
