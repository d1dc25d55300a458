/*
 * Dagger Factory that builds InformationPreferences from an injected Context provider. It keeps no
 * instance, so every get call opens the preferences through a new wrapper.
 */
package com.meltara.plugin.information.data.local;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InformationPreferencesFactory implements Factory<InformationPreferences> {
    private final Provider<Context> contextProvider;

    public InformationPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public InformationPreferences get() {
        return createPreferences();
    }

    /**
     * Resolves the Context lazily at each call, so the provider is not touched until preferences
     * are first requested.
     */
    public InformationPreferences createPreferences() {
        return new InformationPreferences(contextProvider.get());
    }

    public static Factory<InformationPreferences> create(Provider<Context> contextProvider) {
        return new InformationPreferencesFactory(contextProvider);
    }

}
