/*
 * Converts script-supplied strings into numbers, falling back to a caller-given default when a
 * value is empty, has the wrong suffix or fails to parse. Percent strings become fractions, "px"
 * strings become whole pixels scaled by the screen density, and parse failures are logged rather
 * than thrown.
 */
package com.talvivex.android.webcontainer.webview.js.object;

import android.text.TextUtils;

import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.webcontainer.log.LogUtil;
import com.talvivex.android.webcontainer.webview.func.ScreenFunc;

public abstract class JsValueParser {

    private final static String TAG = JsValueParser.class.getName();

    /**
     * A trailing "%" is optional, so "50%" and "50" both give 0.5. If parsing fails, parseFloat
     * returns defValue and that value is still divided by 100. Empty input returns defValue
     * unchanged.
     */
    protected float parsePercent(String v, float defValue) {
        if (!TextUtils.isEmpty(v)) {
            String end = "%";
            if (v.endsWith(end)) {
                v = v.substring(0, v.length() - end.length());
            }

            float pp = parseFloat(v, defValue);
            return pp / 100f;
        }

        return defValue;
    }

    /**
     * Only values ending in "px" are parsed. For example, "10px" at density 2.0 gives 20. Any
     * other string, including a bare "10", returns defValue without scaling. The cast truncates,
     * so "3px" at density 1.5 gives 4.
     */
    protected int parsePixels(String v, int defValue) {
        if (!TextUtils.isEmpty(v)) {
            String dp = "px";
            if (v.endsWith(dp)) {
                v = v.substring(0, v.length() - dp.length());
                int result = parseInt(v, defValue);
                result = (int)(result * ScreenFunc.getDisplayMetrics().density);
                return result;
            }
        }

        return defValue;
    }

    protected float parseFloat(String v, float defValue) {
        float rt = defValue;
        try {
            rt = Float.parseFloat(v);
        } catch (NumberFormatException e) {
            LogUtil.warn(TAG, v + " cannot cast to float!");
        }

        return rt;
    }

    protected int parseInt(String v, int defValue) {
        int rt = defValue;
        try {
            // The string is parsed as a double and then cast, so "12.7" yields 12 rather than
            // falling back to defValue.
            rt = (int)Double.parseDouble(v);
        } catch (NumberFormatException e) {
            ErLog.exception(e);
        }

        return rt;
    }
}
