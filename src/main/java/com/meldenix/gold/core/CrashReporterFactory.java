/*
 * Dagger factory that creates a new CrashReporter from the provided Context on every get(), so
 * each result starts with its initialized flag unset.
 */
package com.meldenix.gold.core;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CrashReporterFactory implements Factory<CrashReporter>{

    private final Provider<Context> contextProvider;

    public CrashReporterFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CrashReporter get() {
        return createCrashReporter();
    }

    public CrashReporter createCrashReporter() {
        return new CrashReporter(contextProvider.get());
    }

    public static Factory<CrashReporter> create(Provider<Context> contextProvider){
        return new CrashReporterFactory(contextProvider);
    }

}
