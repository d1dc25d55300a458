package com.meldenix.gold.di.module;

import a.a.b_2;
import a.a.c_2;

import com.meldenix.gold.plugin.CMBPluginRepo;

/**
 * Each get() goes through providePluginRepo, which builds a new CMBPluginRepo from the Application
 * context.
 */
public final class PluginRepoFactory implements b_2<CMBPluginRepo> {
  private final AppModule module;

  public PluginRepoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CMBPluginRepo get() {
    return providePluginRepo();
  }

  public static b_2<CMBPluginRepo> create(AppModule module) {
    return new PluginRepoFactory(module);
  }

  public CMBPluginRepo providePluginRepo() {
    return c_2.a(module.providePluginRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
