/*
 * Turns LocalBroadcastManagerModule.provideLocalBroadcastManager into a Provider, taking the
 * Context from contextProvider when asked.
 */
package com.meltara.plugin.transaction.di.module;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {
  private final LocalBroadcastManagerModule module;

  private final Provider<Context> contextProvider;

  public LocalBroadcastManagerFactory(LocalBroadcastManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalBroadcastManager get() {
    // Resolves the Context only inside get(), so nothing is created until the first request. A
    // null manager throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideLocalBroadcastManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalBroadcastManager> create(LocalBroadcastManagerModule module, Provider<Context> contextProvider) {
    return new LocalBroadcastManagerFactory(module, contextProvider);
  }
}
