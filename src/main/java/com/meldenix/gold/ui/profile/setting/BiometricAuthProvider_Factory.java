/*
 * Builds a BiometricAuthHelper for Dagger. Each call takes a Context and a SignInPreferences from
 * their providers and hands both to SettingModule.provideBiometricAuth. Preconditions.checkNotNull
 * turns a null result from the module into a NullPointerException, so callers of get never receive
 * null.
 */
package com.meldenix.gold.ui.profile.setting;

import android.content.Context;

import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.storage.SignInPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BiometricAuthProvider_Factory implements Factory<BiometricAuthHelper> {
  private final SettingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SignInPreferences> preferencesProvider;

  public BiometricAuthProvider_Factory(SettingModule module,
      Provider<Context> contextProvider,
      Provider<SignInPreferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BiometricAuthHelper get() {
    return provide();
  }

  public BiometricAuthHelper provide() {
    // Both providers are queried again on every call. SettingComponentImpl wraps this factory in
    // DoubleCheck, so within a component the helper is built only once.
    return Preconditions.checkNotNull(
        module.provideBiometricAuth(contextProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BiometricAuthHelper> create(
      SettingModule module,
      Provider<Context> contextProvider,
      Provider<SignInPreferences> preferencesProvider) {
    return new BiometricAuthProvider_Factory(module, contextProvider, preferencesProvider);
  }
}
