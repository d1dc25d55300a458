/*
 * Dagger factory that goes to AppModule on every get, passing the result through
 * provideEventBusHelper.
 */
package com.meldenix.gold.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meldenix.gold.core.EventBusHelper;

/**
 * Yields EventBusHelper through module.provideEventBusHelper, which creates a new instance on every
 * call.
 */
public final class EventBusHelperFactory implements Factory<EventBusHelper> {
  private final AppModule module;

  public EventBusHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBusHelper get() {
    return provideEventBusHelper();
  }

  public static Factory<EventBusHelper> create(AppModule module) {
    return new EventBusHelperFactory(module);
  }

  public EventBusHelper provideEventBusHelper() {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so get never hands out null.
    return Preconditions.checkNotNull(module.provideEventBusHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
