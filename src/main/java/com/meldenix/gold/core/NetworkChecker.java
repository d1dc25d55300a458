/*
 * Reports whether a mobile or Wi-Fi network is connected, using the context passed to the
 * constructor.
 */
package com.meldenix.gold.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

   private Context context;

   public NetworkChecker(Context context) {
      this.context = context;
   }

   /**
    * Returns false when the connectivity service is missing or neither network is in the CONNECTED
    * state. It also returns false when any exception is thrown, because the exception is printed
    * and the false default is kept.
    */
   public boolean isNetworkAvailable() {
      boolean networkAvailable = false;

      try {
         ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
         if(connectivityManager != null) {
            // Wi-Fi is only checked when mobile is not connected.
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
               networkAvailable = true;
            } else {
               NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
               if(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
                  networkAvailable = true;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return networkAvailable;
   }
}
