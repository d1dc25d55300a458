/*
 * Screen, keyboard, text and colour helpers; the size helpers read system-wide Resources rather
 * than an Activity's.
 */
package com.meldenix.gold.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.view.inputmethod.InputMethodManager;

public final class DisplayUtil {

    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, so 28.
        return Math.round(dp * density);
    }


    /**
     * Hide soft keyboard
     */
    public static void hideSoftKeyboard(Activity pActivity) {
        InputMethodManager imm = (InputMethodManager) pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so no particular focused view is needed.
        imm.hideSoftInputFromWindow(pActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static String toHalfWidth(String QJstr) {
        if (QJstr == null)
            return null;
        char[] c = QJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000 ideographic space becomes an ASCII space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // U+FF01 to U+FF5E shift down by 65248 (0xFEE0) onto ASCII 0x21 to 0x7E, e.g.
                // U+FF21 becomes 'A' (0x41).
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    @ColorInt
    public static int applyAlpha(@ColorInt int color, @FloatRange(from = 0, to = 1) float alpha) {
        // The original alpha is replaced; alpha is scaled and truncated, so 0.5 gives 127.
        return Color.argb((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }


}
