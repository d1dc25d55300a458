package com.meltara.plugin.transaction.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true only if the mobile or the Wi-Fi network reports CONNECTED; mobile is checked
     * first, and Wi-Fi only when mobile is absent or not connected. Any other network type, or any
     * exception, yields false.
     */
    public boolean isNetworkAvailable() {
        boolean flag = false;
        try {
            // A null context throws here, the catch block swallows the exception, and the method
            // returns false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
            if (mobileInfo != null
                    && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
                flag = true;
            } else {
                // Reached whenever mobile is not CONNECTED, including when cm is null; in that
                // case wifiInfo is also null and flag stays false.
                NetworkInfo wifiInfo = cm != null ? cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
                if (wifiInfo != null
                        && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
