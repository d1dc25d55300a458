/*
 * Dagger Factory that asks retrofitProvider for a Retrofit on each get() and passes it to
 * ChoiceModule.provideNewsApi. create is a static shorthand for the constructor.
 */
package com.meltara.plugin.information.ui.choice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Unscoped: each get() builds a new NewsApi, so DaggerChoiceComponent wraps it in DoubleCheck to
 * share one.
 */
public final class ChoiceServiceFactory implements Factory<NewsApi> {
    private final ChoiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ChoiceServiceFactory(ChoiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NewsApi get() {
        // A null from the module is not returned; it becomes a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideNewsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NewsApi> create(ChoiceModule module, Provider<Retrofit> retrofitProvider) {
        return new ChoiceServiceFactory(module, retrofitProvider);
    }
}
