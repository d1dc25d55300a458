/*
 * Static setters that fill a SignUsePasswordFragment's presenter, biometric helper and preferences
 * fields. MainComponent calls them in that order, giving the fragment a newly built
 * PasswordSignInPresenter each time it is injected.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.ui.biology.PasswordSignInPresenter;

public final class SignUsePasswordFragmentInjector {
  public static void injectBiologyHelper(
          SignUsePasswordFragment instance, PasswordSignInPresenter helper) {
    instance.presenter = helper;
  }

  public static void injectBiometricAuth(SignUsePasswordFragment signUsePasswordFragment, BiometricAuthHelper biometricAuth) {
    signUsePasswordFragment.biometricAuthHelper = biometricAuth;
  }

  public static void injectPreferences(SignUsePasswordFragment instance, SignInPreferences model) {
    instance.preferencesHelper = model;
  }
}
