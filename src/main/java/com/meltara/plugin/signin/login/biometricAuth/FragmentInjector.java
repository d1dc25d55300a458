/*
 * Contract for filling in a BiometricDialogFragment's dependencies; DaggerBiometricComponent
 * implements it.
 */
package com.meltara.plugin.signin.login.biometricAuth;

public interface FragmentInjector {
    void inject(BiometricDialogFragment biometricDialogFragment);
}
