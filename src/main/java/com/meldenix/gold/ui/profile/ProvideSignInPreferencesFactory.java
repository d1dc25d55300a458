/*
 * Supplies SignInPreferences built from an Android Context. On each get() the context provider is
 * queried and its result is passed to the module's provideSignInPreferences. A null result throws
 * a NullPointerException with the message below and never reaches the injected class.
 */
package com.meldenix.gold.ui.profile;

import com.meltara.plugin.signin.storage.SignInPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSignInPreferencesFactory implements Factory<SignInPreferences> {
    private final ProfileModule module;
    private final Provider<android.content.Context> contextProvider;

    public ProvideSignInPreferencesFactory(ProfileModule module, Provider<android.content.Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SignInPreferences get() {
        return Preconditions.checkNotNull(module.provideSignInPreferences(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the module and the provider; no Context is requested until get() runs.
     */
    public static Factory<SignInPreferences> create(ProfileModule module, Provider<android.content.Context> contextProvider) {
        return new ProvideSignInPreferencesFactory(module, contextProvider);
    }
}
