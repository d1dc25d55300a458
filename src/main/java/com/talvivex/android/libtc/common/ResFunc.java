/*
 * Wraps a Context and its Resources to offer short accessors for resource values, default shared
 * preferences keyed by string resources, layout inflation and dp/pixel conversion. The Resources
 * object is captured once in the constructor and reused by every call.
 */
package com.talvivex.android.libtc.common;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.annotation.ArrayRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;

public class ResFunc {

    private Context context;
    private Resources resources;

    /**
     * A null context is rejected up front, so later calls can rely on both fields being set.
     */
    public ResFunc(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }

        this.context = context;
        resources = context.getResources();
    }

    /**
     * 转换dp到像素
     */
    public float covertDpToPixel(float dp) {
        // Divides densityDpi by the 160 dpi baseline; for example, densityDpi 480 gives a factor
        // of 3, so 10 dp becomes 30 px.
        return dp * (resources.getDisplayMetrics().densityDpi / 160f);
    }

    public float covertDpToPixelByDensity(float dp) {
        // Same direction of conversion, but it multiplies by the precomputed density factor
        // instead of dividing densityDpi.
        return resources.getDisplayMetrics().density * dp;
    }

    /**
     * 转换像素到dp
     */
    public float covertPixelToDp(float px) {
        // Inverse of covertDpToPixel: at densityDpi 480, 30 px gives 10 dp.
        return px / (resources.getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * The key is a string resource id, resolved to its text before the preference lookup.
     */
    public boolean prefBoolean(@StringRes int key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(resString(key), defaultValue);
    }

    /**
     * The default is also a string resource id, and it is resolved even when a stored value
     * exists.
     */
    public String prefString(@StringRes int key, @StringRes int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(resString(key), resString(defaultValue));
    }

    /**
     * class mapping to android.content.res.Resources.getBoolean
     */
    public boolean resBoolean(@BoolRes int resId) {
        return resources.getBoolean(resId);
    }

    /**
     * class mapping to android.content.res.Resources.getColor
     */
    public int resColor(@ColorRes int resId) {
        return resources.getColor(resId);
    }

    public int resDimPix(@DimenRes int resId) {
        return resources.getDimensionPixelSize(resId);
    }

    /**
     * class mapping to android.content.res.Resources.getInteger
     */
    public int resInteger(@IntegerRes int resId) {
        return resources.getInteger(resId);
    }

    /**
     * class mapping to android.content.res.Resources.getString
     */
    public String resString(@StringRes int resId) {
        return resources.getString(resId);
    }

    /**
     * class mapping to android.content.res.Resources.getString
     */
    public String resString(@StringRes int resId, Object... args) {
        // args are substituted into the resource string, which is used as a format string.
        return resources.getString(resId, args);
    }

    /**
     * class mapping to android.content.res.Resources.getStringArray
     */
    public String[] resStringArray(@ArrayRes int resId) {
        return resources.getStringArray(resId);
    }

    /**
     * class mapping to android.view.LayoutInflater.from.inflate
     */
    public <V> V resView(@LayoutRes int resId) {
        // Inflated without a parent, so the root element's layout parameters are not applied; the
        // unchecked cast throws ClassCastException at the call site if V does not match the root
        // view type.
        return (V) LayoutInflater.from(context).inflate(resId, null, false);
    }

    /**
     * @return Resources from context passed in construction.
     */
    public Resources resources() {
        return resources;
    }
}
