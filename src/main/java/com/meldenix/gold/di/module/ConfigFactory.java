package com.meldenix.gold.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meldenix.gold.core.EventBusHelper;

/**
 * Yields EventBusHelper through module.providePreferences, which creates a new instance on every
 * call.
 */
public final class ConfigFactory implements Factory<EventBusHelper> {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBusHelper get() {
    return provideConfig();
  }

  public static Factory<EventBusHelper> create(AppModule module) {
    return new ConfigFactory(module);
  }

  public EventBusHelper provideConfig() {
    return Preconditions.checkNotNull(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
