package com.meldenix.gold.di.module;

import a.a.b_2;
import a.a.c_2;

import com.meldenix.gold.data.local.HomeDatabase;

/**
 * Delegates to HomeDatabase.getInstance with the Application. Whether the same instance comes back
 * is decided there, not in this factory.
 */
public final class HomeDatabaseFactory implements b_2<HomeDatabase> {
  private final AppModule module;

  public HomeDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HomeDatabase get() {
    return provideHomeDatabase();
  }

  public static b_2<HomeDatabase> create(AppModule module) {
    return new HomeDatabaseFactory(module);
  }

  public HomeDatabase provideHomeDatabase() {
    return c_2.a(module.provideHomeDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
