package com.meldenix.gold.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextFactory(module);
  }

  /**
   * Used by get(). The module's Context goes through Preconditions.checkNotNull together with the non-null message.
   */
  public Context provideContext() {
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static path used by DaggerAppComponent.getContext. It returns the module's Context without
   * passing it to Preconditions.checkNotNull.
   */
  public static Context provideContextProxy(AppModule instance) {
    return instance.getContext();
  }
}
