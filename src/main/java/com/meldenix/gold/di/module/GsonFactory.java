/*
 * Dagger factory that hands out the Gson built by AppModule and rejects null through
 * Preconditions.checkNotNull.
 */
package com.meldenix.gold.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

/**
 * Each get() calls module.provideGson, which constructs a new Gson every time.
 */
public final class GsonFactory implements Factory<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson();
  }

  public static Factory<Gson> create(AppModule module) {
    return new GsonFactory(module);
  }

  public Gson provideGson() {
    // The component wraps this factory in DoubleCheck. So although each get() here makes a new
    // Gson, the graph shares only the first one.
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
