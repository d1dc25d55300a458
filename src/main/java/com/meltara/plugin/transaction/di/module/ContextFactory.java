/*
 * Exposes AppModule.provideContext as a Provider of the Application context.
 */
package com.meltara.plugin.transaction.di.module;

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
    // AppComponentImpl does not wrap this in DoubleCheck, so the module is called on every get();
    // a null result throws.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextFactory(module);
  }
}
