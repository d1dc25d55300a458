package com.meltara.plugin.information.di.module;

import android.content.Context;

import com.meldenix.gold.common.util.NetworkUtil;

public final class StoreFactory implements a.a.b_2<NetworkUtil> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public StoreFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtil get() {
    // The context is read from its provider on each call, and provideStore then builds a new
    // NetworkUtil with it.
    return a.a.c_2.a(module.provideStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<NetworkUtil> create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new StoreFactory(module, contextProvider);
  }
}
