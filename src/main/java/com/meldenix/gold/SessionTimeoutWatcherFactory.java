/*
 * Factory that builds a new SessionTimeoutWatcher on every get, reading both providers at that
 * moment. The static create wraps the providers, and get delegates to createInstance.
 */
package com.meldenix.gold;

import android.app.Application;

import com.meldenix.gold.data.local.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionTimeoutWatcherFactory implements Factory<SessionTimeoutWatcher> {
  private final Provider<AppPreferences> userSessionProvider;
  private final Provider<Application> applicationProvider;

  public SessionTimeoutWatcherFactory(Provider<AppPreferences> userSessionProvider, Provider<Application> applicationProvider) {
    this.userSessionProvider = userSessionProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SessionTimeoutWatcher get() {
    return createInstance();
  }

  public SessionTimeoutWatcher createInstance() {
    // Providers are read on each call, so each new watcher gets whatever instances they supply at
    // that time.
    return new SessionTimeoutWatcher(userSessionProvider.get(), applicationProvider.get());
  }

  public static Factory<SessionTimeoutWatcher> create(Provider<AppPreferences> userSessionProvider, Provider<Application> applicationProvider) {
    return new SessionTimeoutWatcherFactory(userSessionProvider, applicationProvider);
  }
}
