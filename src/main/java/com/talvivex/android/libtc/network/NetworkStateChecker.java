/*
 * Reports whether the device has an active network that is usable, asking a connectivity service
 * looked up once at construction.
 */
package com.talvivex.android.libtc.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateChecker {
    private ConnectivityManager connectivityManager;

    public NetworkStateChecker(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false rather than an error.
        return networkInfo != null && networkInfo.isAvailable();
    }
}
