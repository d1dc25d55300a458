/*
 * Writes the presenter straight into the fragment's public field; DaggerBiometricComponent calls
 * it during onAttach, replacing any earlier presenter.
 */
package com.meltara.plugin.signin.login.biometricAuth;

public final class PresenterInjector {
    public static void injectPresenter(BiometricDialogFragment biometricDialogFragment, BiometricAuthenticator biometricAuthenticator) {
        biometricDialogFragment.presenter = biometricAuthenticator;
    }
}
