/*
 * Thin static wrappers over android.util.Log; error and info replace a null message with an empty
 * string, while warn passes it unchanged.
 */
package com.talvivex.android.webcontainer.log;

import android.util.Log;

public class LogUtil {

    public static void warn(String TAG, String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String TAG, String msg) {
        msg = null == msg ? "" : msg;
        Log.e(TAG, msg);
    }

    public static void info(String TAG, String msg) {
        msg = null == msg ? "" : msg;
        Log.i(TAG, msg);
    }

}
