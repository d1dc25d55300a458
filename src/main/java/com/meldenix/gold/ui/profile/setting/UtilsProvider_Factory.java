/*
 * Supplies a UserSession by calling SettingModule.provideUtils, which constructs a new one on each
 * call. The DoubleCheck wrapper in SettingComponentImpl is what makes one instance shared within a
 * component.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.core.UserSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsProvider_Factory implements Factory<UserSession> {
  private final SettingModule module;

  public UtilsProvider_Factory(SettingModule module) {
    this.module = module;
  }

  @Override
  public UserSession get() {
    return provide();
  }

  public UserSession provide() {
    // Throws instead of returning null.
    return Preconditions.checkNotNull(
        module.provideUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserSession> create(SettingModule module) {
    return new UtilsProvider_Factory(module);
  }
}
