/*
 * Stand-in for the Sensors analytics SDK (not served by a package registry): its log.
 */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public class SALog {

    public static void i(String tag, String msg) {
        if (SensorsDataAPI.sharedInstance().isLogEnabled()) {
            Log.i(tag, msg);
        }
    }
}
