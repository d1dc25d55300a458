/*
 * Holds the view, here the dialog fragment itself, so the component can pass it to the presenter;
 * it is fixed at construction.
 */
package com.meltara.plugin.signin.login.biometricAuth;

import com.meltara.plugin.signin.login.biometricAuth.BiometricContract.BiometricView;

public final class ViewModule {
    private final BiometricView view;

    public ViewModule(BiometricView biometricViewVar) {
        view = biometricViewVar;
    }

    public final BiometricView getView() {
        return view;
    }
}
