package com.meldenix.gold.di.module;

import a.a.b_2;
import a.a.c_2;

import com.meldenix.gold.core.EventBusHelper;

/**
 * Yields EventBusHelper through module.providePreferences, which creates a new instance on every
 * call.
 */
public final class ConfigFactory implements b_2<EventBusHelper> {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBusHelper get() {
    return provideConfig();
  }

  public static b_2<EventBusHelper> create(AppModule module) {
    return new ConfigFactory(module);
  }

  public EventBusHelper provideConfig() {
    return c_2.a(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
