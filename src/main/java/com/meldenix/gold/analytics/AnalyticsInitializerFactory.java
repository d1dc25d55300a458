/*
 * Dagger factory that builds an AnalyticsInitializer from the Context held by the given provider;
 * get and provideInitializer both build a new one on every call.
 */
package com.meldenix.gold.analytics;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsInitializerFactory implements Factory<AnalyticsInitializer> {
    private final Provider<Context> contextProvider;

    @Override
    public AnalyticsInitializer get() {
        return this.provideInitializer();
    }

    public AnalyticsInitializerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public AnalyticsInitializer provideInitializer() {
        // DaggerAppComponent wraps this factory in DoubleCheck, so through the component only the
        // first instance is kept.
        return new AnalyticsInitializer(this.contextProvider.get());
    }

    public static Factory<AnalyticsInitializer> create(Provider<Context> contextProvider) {
        return new AnalyticsInitializerFactory(contextProvider);
    }


}
