/*
 * Answers two independent questions about a plugin activity. The first is whether its window is
 * translucent, found by resolving its theme on a fresh Theme built from the plugin context. The
 * second is whether its class hierarchy reaches AppCompatActivity, found by walking superclasses
 * and comparing names.
 */
package com.thoughtworks.zion.host.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;

/**
 * Helpers that look at a plugin activity's class and theme.
 */
public final class ActivityUtils {

    private static final String APP_COMPAT_ACTIVITY = "android.support.v7.app.AppCompatActivity";

    private ActivityUtils() {
    }

    /**
     * True when the theme the activity declares (or its application's) sets
     * android:windowIsTranslucent, resolved against the given plugin context's resources.
     */
    public static boolean isActivityWindowTranslucent(Context context, ActivityInfo activityInfo) {
        // A new theme from the plugin's resources, so applying the style below leaves every
        // existing theme untouched.
        Resources.Theme theme = context.getResources().newTheme();
        // getThemeResource falls back to the application's theme when the activity sets none.
        // force=true lets this style's values replace any already present.
        theme.applyStyle(activityInfo.getThemeResource(), true);
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            // If the attribute is absent from the theme, the window counts as not translucent.
            return typedArray.getBoolean(0, false);
        } finally {
            // Done in finally so the TypedArray is recycled even if reading it throws.
            typedArray.recycle();
        }
    }

    /**
     * True when the class is, or extends, the support library's AppCompatActivity (matched by
     * name, since a plugin may load its own copy).
     */
    public static boolean isSupportActivity(Class<?> activityClass) {
        // The walk ends after Object, whose getSuperclass is null. A null activityClass returns
        // false at once.
        for (Class<?> c = activityClass; c != null; c = c.getSuperclass()) {
            if (APP_COMPAT_ACTIVITY.equals(c.getName())) {
                return true;
            }
        }
        return false;
    }
}
