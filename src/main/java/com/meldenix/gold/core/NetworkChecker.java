package com.meldenix.gold.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether a mobile or Wi-Fi network is connected. Other network types count as
 * unavailable.
 */
public class NetworkChecker {

   private Context context;

   public NetworkChecker(Context context) {
      this.context = context;
   }

   public boolean isNetworkAvailable() {
      boolean networkAvailable = false;

      try {
         // Any exception, including a null context, is printed and yields false.
         ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
         if(connectivityManager != null) {
            // Type 0 is the mobile network; Wi-Fi is only checked when mobile is not connected.
            NetworkInfo mobile = connectivityManager.getNetworkInfo(0);
            if(mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
               networkAvailable = true;
            } else {
               // Type 1 is Wi-Fi.
               NetworkInfo wifi = connectivityManager.getNetworkInfo(1);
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
