/*
 * Static setters that assign preferences, login manager and biometric helper straight into a
 * MobileBankSignFragment; MainComponent calls all three in that order with values it has
 * null-checked.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;

public final class MobileBankSignFragmentInjector {
    public static void injectPreferences(MobileBankSignFragment instance, SignInPreferences model) {
        // Direct field assignment requires the fragment's field to be visible within this package.
        instance.preferencesHelper = model;
    }

    public static void injectLoginManager(MobileBankSignFragment mobileBankSignFragment, LoginManager instance) {
        mobileBankSignFragment.loginManager = instance;
    }

    public static void injectBiometricAuth(MobileBankSignFragment mobileBankSignFragment, BiometricAuthHelper biometricAuth) {
        mobileBankSignFragment.biometricAuthHelper = biometricAuth;
    }
}
