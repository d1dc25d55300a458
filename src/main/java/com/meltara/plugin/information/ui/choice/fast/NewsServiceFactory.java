/*
 * Creates NewsApi instances by passing the Retrofit from its provider to
 * NewsServiceModule.provideNewsService. Every get builds a new instance, so a caller that wants
 * one shared NewsApi wraps it, as FastNewsComponent does with DoubleCheck.
 */
package com.meltara.plugin.information.ui.choice.fast;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class NewsServiceFactory implements Factory<NewsApi> {
    private final NewsServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    @Override
    public NewsApi get() {
        return createNewsService();
    }

    public NewsServiceFactory(NewsServiceModule module,
                              Provider<Retrofit> retrofitProvider
    ) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public NewsApi createNewsService() {
        // A null from the module fails here with NullPointerException instead of reaching the
        // repository.
        return Preconditions.checkNotNull(module.provideNewsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NewsApi> create(
            NewsServiceModule module,
            Provider<Retrofit> retrofitProvider
    ) {
        return new NewsServiceFactory(module, retrofitProvider);
    }

}
