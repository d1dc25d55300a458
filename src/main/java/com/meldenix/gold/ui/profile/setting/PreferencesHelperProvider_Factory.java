/*
 * Supplies SignInPreferences to Dagger by passing each get to
 * SettingModule.providePreferencesHelper, which reads them from the sign-in application's own
 * component.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meltara.plugin.signin.storage.SignInPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesHelperProvider_Factory implements Factory<SignInPreferences> {
  private final SettingModule module;

  public PreferencesHelperProvider_Factory(SettingModule module) {
    this.module = module;
  }

  @Override
  public SignInPreferences get() {
    return provide();
  }

  public SignInPreferences provide() {
    // A null from the module fails here with a NullPointerException instead of reaching the
    // injected helper.
    return Preconditions.checkNotNull(
        module.providePreferencesHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignInPreferences> create(SettingModule module) {
    return new PreferencesHelperProvider_Factory(module);
  }
}
