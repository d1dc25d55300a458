/*
 * Adapts AppModule.provideDatabase to the factory interface that DaggerAppComponent uses; the
 * component caches the first result in DoubleCheck.
 */
package com.meltara.plugin.information.di.module;

import com.meltara.plugin.information.data.local.InformationDatabase;

public final class DatabaseFactory implements dagger.internal.Factory<InformationDatabase> {
  private final AppModule module;

  public DatabaseFactory(AppModule module) {
    this.module = module;
  }

  /**
   * A null database from the module is rejected with NullPointerException instead of being
   * returned.
   */
  @Override
  public InformationDatabase get() {
    // Each call reaches provideDatabase, so the returned object is whatever
    // InformationDatabase.getDatabase gives.
    return dagger.internal.Preconditions.checkNotNull(module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<InformationDatabase> create(AppModule module) {
    return new DatabaseFactory(module);
  }
}
