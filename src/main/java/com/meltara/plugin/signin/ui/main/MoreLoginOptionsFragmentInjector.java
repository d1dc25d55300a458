/*
 * Static setters put the biometric helper and sign-in preferences straight into a
 * MoreLoginOptionsFragment's package-visible fields; MainComponent calls both while injecting that
 * fragment.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;

public final class MoreLoginOptionsFragmentInjector {
    public static void injectBiometricAuth(MoreLoginOptionsFragment moreLoginOptionsFragment, BiometricAuthHelper biometricAuth) {
        moreLoginOptionsFragment.biometricAuthHelper = biometricAuth;
    }

    public static void injectPreferences(MoreLoginOptionsFragment instance, SignInPreferences accountManager) {
        instance.preferencesHelper = accountManager;
    }
}
