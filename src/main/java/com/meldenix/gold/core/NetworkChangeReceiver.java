/*
 * Keeps one flag that onReceive recomputes from the active network on every broadcast;
 * isMobileConnection returns false until the first broadcast arrives.
 */
package com.meldenix.gold.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION; remembers whether the active network is a mobile one.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    private boolean mobileConnection;

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // False when the service or the active network is missing, when the network is not
        // connected, or when it is of any non-mobile type such as Wi-Fi.
        mobileConnection = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public final boolean isMobileConnection() {
        return mobileConnection;
    }
}
