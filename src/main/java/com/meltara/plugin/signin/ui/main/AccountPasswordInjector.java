/*
 * Static setters that write one dependency each straight into a field of an
 * AccountPasswordFragment: preferences, presenter, login manager and biometric helper. Each call
 * overwrites the field with its argument, null included, and a field stays unset until its setter
 * runs.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;

public final class AccountPasswordInjector {
    public static void injectPreferencesHelper(AccountPasswordFragment fragment, SignInPreferences signInPreferences) {
        fragment.preferencesHelper = signInPreferences;
    }

    public static void injectHelper(AccountPasswordFragment fragment, SignInPresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void injectLoginManager(AccountPasswordFragment fragment, LoginManager loginManager) {
        fragment.loginManager = loginManager;
    }

    public static void injectBiometricAuthHelper(AccountPasswordFragment fragment, BiometricAuthHelper biometricAuthHelper) {
        fragment.biometricAuthHelper = biometricAuthHelper;
    }
}
