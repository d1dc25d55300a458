package com.meltara.plugin.information.di.module;

import com.meltara.plugin.information.data.local.InformationDatabase;

public final class DatabaseFactory implements a.a.b_2<InformationDatabase> {
  private final AppModule module;

  public DatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InformationDatabase get() {
    // Each call reaches provideDatabase, so the returned object is whatever
    // InformationDatabase.getInstance gives.
    return a.a.c_2.a(module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<InformationDatabase> create(AppModule module) {
    return new DatabaseFactory(module);
  }
}
