package com.meldenix.gold.di.module;

import android.app.Application;

import a.a.b_2;
import a.a.c_2;

/**
 * The component does not wrap this factory, so each get() reads the Application from the module
 * directly and creates no new object.
 */
public final class ApplicationFactory implements b_2<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication();
  }

  public static b_2<Application> create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public Application provideApplication() {
    return c_2.a(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
