/*
 * Dagger factory that creates a new OpenPageBuilder with the provided Gson on every get();
 * createPageRouter does the construction and create() wraps a Gson provider into a factory.
 */
package com.meldenix.gold.core;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OpenPageBuilderFactory implements Factory<OpenPageBuilder>{

    private final Provider<Gson> gsonProvider;

    public OpenPageBuilderFactory(Provider<Gson> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public OpenPageBuilder get() {
        return createPageRouter();
    }

    public OpenPageBuilder createPageRouter() {
        return new OpenPageBuilder(gsonProvider.get());
    }

    public static Factory<OpenPageBuilder> create(Provider<Gson> gsonProvider){
        return new OpenPageBuilderFactory(gsonProvider);
    }

}
