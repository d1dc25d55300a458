package com.meldenix.gold.di.module;

import android.content.Context;

import a.a.b_2;
import a.a.c_2;

public final class ContextFactory implements b_2<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public static b_2<Context> create(AppModule module) {
    return new ContextFactory(module);
  }

  /**
   * Used by get(). The module's Context goes through c_2.a together with the non-null message.
   */
  public Context provideContext() {
    return c_2.a(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static path used by DaggerAppComponent.getContext. It returns the module's Context without
   * passing it to c_2.a.
   */
  public static Context provideContextProxy(AppModule instance) {
    return instance.getContext();
  }
}
