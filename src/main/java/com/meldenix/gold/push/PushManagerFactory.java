/*
 * Dagger factory that builds a PushManager from a context, then sets its preferences and Retrofit
 * fields through PushManagerInjector. Each get() builds a new instance and asks each provider for
 * a value again, so keeping one shared instance is left to whoever calls it.
 */
package com.meldenix.gold.push;

import android.content.Context;

import com.meldenix.gold.data.local.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PushManagerFactory implements Factory<PushManager> {
	private final Provider<Context> contextProvider;
	private final Provider<AppPreferences> preferencesProvider;
	private final Provider<Retrofit> retrofitProvider;

	public PushManagerFactory(Provider<Context> contextProvider, Provider<AppPreferences> preferencesProvider, Provider<Retrofit> retrofitProvider) {
		this.contextProvider = contextProvider;
		this.preferencesProvider = preferencesProvider;
		this.retrofitProvider = retrofitProvider;
	}

	@Override
	public PushManager get() {
		return newPushManager();
	}

	public PushManager newPushManager() {
		// The constructor takes only the context; both fields are injected before the instance is
		// returned, so register() can read preferences.
		PushManager pushManager = new PushManager((Context)this.contextProvider.get());
		PushManagerInjector.injectPreferencesHelper(pushManager, (AppPreferences)this.preferencesProvider.get());
		PushManagerInjector.injectRetrofit(pushManager, (Retrofit)this.retrofitProvider.get());
		return pushManager;
	}

	public static Factory<PushManager> create(Provider<Context> contextProvider, Provider<AppPreferences> preferencesProvider, Provider<Retrofit> retrofitProvider) {
		return new PushManagerFactory(contextProvider, preferencesProvider, retrofitProvider);
	}

}
