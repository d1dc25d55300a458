/*
 * Dagger factory that returns AppModule's Application on each get() and rejects null with the
 * non-null message through Preconditions.checkNotNull.
 */
package com.meldenix.gold.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication();
  }

  public static Factory<Application> create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public Application provideApplication() {
    // The component leaves this factory unwrapped, so it runs on every request, but the module
    // always returns its single stored Application.
    return Preconditions.checkNotNull(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
