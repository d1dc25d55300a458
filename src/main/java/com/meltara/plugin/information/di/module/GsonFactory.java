/*
 * Adapts AppModule.provideGson to a factory. Each get returns a new Gson, and DaggerAppComponent's
 * DoubleCheck wrapper keeps the first one, so the HTTP client and Retrofit share it.
 */
package com.meltara.plugin.information.di.module;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Gson> create(AppModule module) {
    return new GsonFactory(module);
  }
}
