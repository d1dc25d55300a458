package com.meldenix.gold.di.module;

import a.a.b_2;
import a.a.c_2;

import com.a.c.e_2;

/**
 * Each get() calls module.provideGson, which constructs a new e_2 every time.
 */
public final class GsonFactory implements b_2<e_2> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public e_2 get() {
    return provideGson();
  }

  public static b_2<e_2> create(AppModule module) {
    return new GsonFactory(module);
  }

  public e_2 provideGson() {
    return c_2.a(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
