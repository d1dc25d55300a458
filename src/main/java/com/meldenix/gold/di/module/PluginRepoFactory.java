/*
 * Dagger factory that returns AppModule's CMBPluginRepo, which is built on the Application
 * context, and rejects a null result with the non-null message.
 */
package com.meldenix.gold.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meldenix.gold.plugin.CMBPluginRepo;

public final class PluginRepoFactory implements Factory<CMBPluginRepo> {
  private final AppModule module;

  public PluginRepoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CMBPluginRepo get() {
    return providePluginRepo();
  }

  public static Factory<CMBPluginRepo> create(AppModule module) {
    return new PluginRepoFactory(module);
  }

  public CMBPluginRepo providePluginRepo() {
    // Builds a new repo on each call. The component memoizes it and passes it to CMBPluginManager.
    return Preconditions.checkNotNull(module.providePluginRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
