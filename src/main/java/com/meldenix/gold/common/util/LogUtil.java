/*
 * Sends messages to android.util.Log under the fixed tag CmbLog; the Detail variants prefix the
 * message with their formatTag and "----".
 */
package com.meldenix.gold.common.util;

import android.util.Log;

public class LogUtil {
    public static void debug(String message) {
        Log.d("CmbLog", message);
    }

    public static void infoDetail(String formatTag, String string) {
        Log.i("CmbLog", formatTag + "----" + string);
    }

    /**
     * Output is identical to infoDetail.
     */
    public static void infoWithDetail(String formatTag, String string) {
        Log.i("CmbLog", formatTag + "----" + string);
    }

    public static void info(String string) {
        Log.i("CmbLog", string);
    }

    public static void warnDetail(String formatTag, String string) {
        Log.w("CmbLog", formatTag + "----" + string);
    }

    public static void warn(String string) {
        Log.w("CmbLog", string);
    }

    public static void errorDetail(String formatTag, String string) {
        Log.e("CmbLog", formatTag + "----" + string);
    }

    /**
     * Takes a message string, not a Throwable, so no stack trace is logged.
     */
    public static void error(String e) {
        Log.e("CmbLog", e);
    }
}
