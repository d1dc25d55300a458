/*
 * Wires up the fast-news screen. A Builder takes the app-level component, which is required, and a
 * NewsServiceModule, which gets a default. initialize then builds a provider chain from the app's
 * Retrofit to a cached NewsApi. Each inject call builds a new presenter with its own repository,
 * passing the shared NewsApi plus the database, Gson and network state from the app component, and
 * writes it into the activity or fragment. Any component lookup that returns null fails with
 * NullPointerException.
 */
package com.meltara.plugin.information.ui.choice.fast;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.di.component.AppComponent;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class FastNewsComponent implements FastNewsInjector {
    private Provider<Retrofit> retrofitProvider;
    private Provider<NewsApi> newsApiProvider;
    private AppComponent appComponent;

    private FastNewsComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once per injection, so each presenter gets its own repository; only the NewsApi
     * instance is shared, through the cached provider.
     */
    private FastNewsRepository newRepository() {
        return new FastNewsRepository(
                newsApiProvider.get(),
                Preconditions.checkNotNull(appComponent.getDatabase(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method")
        );
    }

    private FastNewsPresenter newPresenter() {
        return new FastNewsPresenter(
                newRepository(),
                Preconditions.checkNotNull(appComponent.getStore(), "Cannot return null from a non-@Nullable component method")
        );
    }

    /**
     * retrofitProvider must be assigned before it is handed to the factory; DoubleCheck makes the
     * NewsApi get created once and then reused.
     */
    private void initialize(final Builder builder) {
        this.retrofitProvider = new RetrofitProvider(builder.appComponent);
        // The factory only stores the provider here; Retrofit is fetched from the app component
        // the first time the NewsApi is requested.
        this.newsApiProvider = DoubleCheck.provider(com.meltara.plugin.information.ui.choice.fast.NewsServiceFactory.create(builder.module, retrofitProvider));
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(FastNewsActivity activity) {
        injectActivity(activity);
    }

    @Override
    public void inject(FastNewsFragment fragment) {
        injectFragment(fragment);
    }

    private FastNewsActivity injectActivity(FastNewsActivity activity) {
        FastNewsActivityInjector.injectPresenter(activity, newPresenter());
        return activity;
    }

    private FastNewsFragment injectFragment(FastNewsFragment fragment) {
        FastNewsFragmentInjector.injectPresenter(fragment, newPresenter());
        return fragment;
    }

    public static final class Builder {
        private com.meltara.plugin.information.ui.choice.fast.NewsServiceModule module;
        private AppComponent appComponent;

        private Builder() {
        }

        public com.meltara.plugin.information.ui.choice.fast.FastNewsInjector build() {
            // A missing module is replaced with a default one, but the app component has no
            // default, so build fails with IllegalStateException without it.
            if (module == null) {
                this.module = new com.meltara.plugin.information.ui.choice.fast.NewsServiceModule();
            }

            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }

            return new com.meltara.plugin.information.ui.choice.fast.FastNewsComponent(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // Rejects null at once with NullPointerException rather than leaving the check to
            // build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Reads Retrofit from the app component on every get; caching happens one level up, in the
     * DoubleCheck around the NewsApi factory.
     */
    private static class RetrofitProvider implements Provider<Retrofit> {

        @Override
        public Retrofit get() {
            return provideRetrofit();
        }

        private final AppComponent component;

        RetrofitProvider(AppComponent component) {
            this.component = component;
        }

        public Retrofit provideRetrofit() {
            return Preconditions.checkNotNull(component.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }

    }
}
