/*
 * Supplies a NetworkUtil that AppModule.provideStore builds from the current Context.
 */
package com.meltara.plugin.information.di.module;

import android.content.Context;

import com.meldenix.gold.common.util.NetworkUtil;

public final class StoreFactory implements dagger.internal.Factory<NetworkUtil> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public StoreFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtil get() {
    // Builds a new NetworkUtil on each call; the component's DoubleCheck wrapper is what makes
    // getStore return one instance. A null from the module throws NullPointerException with this
    // message.
    return dagger.internal.Preconditions.checkNotNull(module.provideStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<NetworkUtil> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new StoreFactory(module, contextProvider);
  }
}
