package com.meltara.plugin.information.di.module;

import com.a.c.e_2;

public final class GsonFactory implements a.a.b_2<e_2> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public e_2 get() {
    // Each call reaches provideGson, which constructs a new instance.
    return a.a.c_2.a(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<e_2> create(AppModule module) {
    return new GsonFactory(module);
  }
}
