package com.meldenix.gold.analytics;

import android.content.Context;

import a.a.b_2;
import javax.a.a_2;

/**
 * Every get() builds a new AnalyticsInitializer and reads the Context from contextProvider again.
 */
public final class AnalyticsInitializerFactory implements b_2<AnalyticsInitializer> {
    private final a_2<Context> contextProvider;

    @Override
    public AnalyticsInitializer get() {
        return this.provideInitializer();
    }

    public AnalyticsInitializerFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public AnalyticsInitializer provideInitializer() {
        return new AnalyticsInitializer(this.contextProvider.get());
    }

    /**
     * The component obtains this factory only through this method.
     */
    public static b_2<AnalyticsInitializer> create(a_2<Context> contextProvider) {
        return new AnalyticsInitializerFactory(contextProvider);
    }


}
