package com.meldenix.gold.data.local;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a new AppPreferences on every get(); any sharing must come from Dagger scoping.
 */
public final class LocalStoreFactory implements Factory<AppPreferences> {
  private final Provider<Context> contextProvider;

  public LocalStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return newStore();
  }

  public AppPreferences newStore() {
    return new AppPreferences(contextProvider.get());
  }

  public static Factory<AppPreferences> create(Provider<Context> contextProvider) {
    return new LocalStoreFactory(contextProvider);
  }
}
