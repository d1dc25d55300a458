/*
 * Assigns PushManager's public preferences and Retrofit fields after construction;
 * PushManagerFactory calls both before handing the instance out.
 */
package com.meldenix.gold.push;

import com.meldenix.gold.data.local.AppPreferences;

import retrofit2.Retrofit;

public final class PushManagerInjector {
	public static void injectPreferencesHelper(PushManager pushManager, AppPreferences preferencesHelper) {
		pushManager.preferencesHelper = preferencesHelper;
	}

	public static void injectRetrofit(PushManager pushManager, Retrofit retrofit) {
		pushManager.retrofit = retrofit;
	}
}
