/*
 * Thin wrappers over ContextCompat that resolve a drawable or color resource id against a context.
 * Both check the context for null first, and the drawable lookup also turns a null result into an
 * exception, so callers always get a value or a throw.
 */
package com.meltara.plugin.transaction.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceUtils {
    public static final Drawable getDrawable(Context context, @DrawableRes int id) {
        // A null context throws here, before any lookup is attempted.
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Drawable drawable = ContextCompat.getDrawable(context, id);
        // ContextCompat.getDrawable can return null; Intrinsics.throwNpe turns that into a
        // NullPointerException, so the return is never null.
        if (drawable == null) {
            Intrinsics.throwNpe();
        }
        return drawable;
    }

    public static final int getColor(Context context, @ColorRes int id) {
        // Throws on a null context; color lookup then returns an int directly, so no null result
        // is possible.
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return ContextCompat.getColor(context, id);
    }
}
