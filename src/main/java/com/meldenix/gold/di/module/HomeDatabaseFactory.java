/*
 * Dagger factory that returns AppModule's HomeDatabase, which the module gets from
 * HomeDatabase.getInstance using the Application.
 */
package com.meldenix.gold.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meldenix.gold.data.local.HomeDatabase;

public final class HomeDatabaseFactory implements Factory<HomeDatabase> {
  private final AppModule module;

  public HomeDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HomeDatabase get() {
    return provideHomeDatabase();
  }

  public static Factory<HomeDatabase> create(AppModule module) {
    return new HomeDatabaseFactory(module);
  }

  public HomeDatabase provideHomeDatabase() {
    // A null result throws with the non-null message. The component memoizes this provider and
    // builds CacheManager on it.
    return Preconditions.checkNotNull(module.provideHomeDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
