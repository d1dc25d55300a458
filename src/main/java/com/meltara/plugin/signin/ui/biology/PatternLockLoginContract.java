/*
 * Declares the screen callbacks of the pattern-lock login: a liveness check, a loading toggle, the
 * fallback to other login methods, and results for success, failed decryption, a wrong or
 * too-short pattern, server text and remaining attempts.
 */
package com.meltara.plugin.signin.ui.biology;

/**
 * Contract between PatternLockLoginPresenter and the pattern lock login screen.
 */
public interface PatternLockLoginContract {

    interface View {
        /** Whether the screen is still attached and may be updated. */
        boolean isActive();

        void setLoading(boolean loading);

        /** No attempts left (or the lock is off): offer the other login methods. */
        void showBiometricDialog();

        void onLoginSuccess();

        void showDecryptFailed();

        void showPatternError();

        void showMessage(String message);

        void showRetryCount(int count);

        void showPatternTooShort();
    }
}
