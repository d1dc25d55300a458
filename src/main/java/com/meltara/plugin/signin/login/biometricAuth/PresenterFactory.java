/*
 * Provides BiometricAuthHelper instances built from a context and SignInPreferences. Each get() or
 * create() call resolves both providers anew and returns a new helper, so no instance is shared
 * between calls.
 */
package com.meltara.plugin.signin.login.biometricAuth;

import android.content.Context;

import com.meltara.plugin.signin.storage.SignInPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<BiometricAuthHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<SignInPreferences> signInProvider;

    @Override
    public BiometricAuthHelper get() {
        return create();
    }

    public PresenterFactory(Provider<Context> provider, Provider<SignInPreferences> signInPreferencesProvider) {
        contextProvider = provider;
        signInProvider = signInPreferencesProvider;
    }

    public BiometricAuthHelper create() {
        return new BiometricAuthHelper(contextProvider.get(), signInProvider.get());
    }

    /**
     * Only wraps the providers; nothing is resolved until the returned factory's get() runs.
     */
    public static Factory<BiometricAuthHelper> create(Provider<Context> provider, Provider<SignInPreferences> signInPreferences) {
        return new PresenterFactory(provider, signInPreferences);
    }
}
