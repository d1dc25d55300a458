/*
 * Declares the callbacks through which the fingerprint flow reads from and drives its dialog. The
 * view answers three questions: is it still active, which mode is it in, and where is the key
 * file. It is also told about loading, unavailability, failed attempts, lockout, verification,
 * sign-in results and errors given as text or as a resource id.
 */
package com.meltara.plugin.signin.login.biometricAuth;

/**
 * Contract between BiometricAuthenticator and the fingerprint dialog it drives.
 */
public interface BiometricContract {

    interface BiometricView {
        /** Whether the view is still attached and may be updated. */
        boolean isActive();

        /** True when a recognised fingerprint should sign in; false when it enables fingerprint login. */
        boolean isSignInRequired();

        /** File holding the serialised secret key. */
        String getKeyFilePath();

        void setLoading(boolean loading);

        void showUnavailable();

        void onAuthFailed();

        void onLockout();

        void onFingerprintVerified();

        void onSignInSuccess();

        void showSignInError();

        void showErrorMessage(String message);

        void showErrorRes(int resId);
    }
}
