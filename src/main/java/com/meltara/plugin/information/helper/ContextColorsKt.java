/*
 * Resolves a color resource id to its ARGB int through ContextCompat.getColor on the given
 * context.
 */
package com.meltara.plugin.information.helper;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public final class ContextColorsKt {
    public static final int getColor(Context receiver, @ColorRes int res) {
        Context context = receiver;
        return ContextCompat.getColor(context, res);
    }
}
