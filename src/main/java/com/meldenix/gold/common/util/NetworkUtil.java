/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the Context given at
 * construction to reach ConnectivityManager.
 */
package com.meldenix.gold.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	private Context context;
	
	public NetworkUtil(Context context){
		this.context = context;
	}
	
	public boolean isNetworkConnected(){
		boolean result = false;
		ConnectivityManager connectivityManager = null;
		try {
			
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = null, wifi = null;
			if (connectivityManager != null) {
				// gprs
				gprs = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			}
			// Mobile is checked first; Wi-Fi is queried only when mobile is missing or not
			// CONNECTED.
			if (gprs != null
					&& gprs.getState() == NetworkInfo.State.CONNECTED) {
				// 检查gprs
				result = true;
			} else {
				if (connectivityManager != null) {
					wifi = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				}
				if (wifi != null
						&& wifi.getState() == NetworkInfo.State.CONNECTED) {
					// 检查wifi
					result = true;
				}
			}
		} catch (Exception e) {
			// Any exception while querying is printed and treated as offline.
			e.printStackTrace();

			result = false;
		}
		
		return result;
	}

}
