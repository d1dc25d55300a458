/*
 * Wires CalendarFragment's fields from an AppComponent. initialize builds the providers. NewsApi
 * is wrapped in DoubleCheck, so Retrofit creates it once per component instance. The loader and
 * NetworkUtil providers are plain lambdas that query the app component again on each get. inject
 * assigns the presenter and preferences directly into the fragment's fields.
 */
package com.meltara.plugin.information.ui.calendar;

import dagger.internal.Preconditions;

import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.di.component.AppComponent;
import com.meldenix.gold.common.util.NetworkUtil;

import javax.inject.Provider;

/**
 * Injects CalendarFragment with a presenter and the plug-in's preferences. Every injection builds
 * a new presenter and data loader; one NewsApi is shared by everything this component creates.
 */
public final class DaggerCalendarComponent {
    private AppComponent appComponent;

    /**
     * Memoised: the first get() creates the NewsApi, and later calls return that same instance.
     */
    private Provider<NewsApi> newsApiProvider;

    private Provider<CalendarDataLoader> dataLoaderProvider;

    private Provider<NetworkUtil> networkUtilProvider;

    private DaggerCalendarComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        // DoubleCheck caches the result with locking, so concurrent first calls still create only
        // one instance.
        this.newsApiProvider = dagger.internal.DoubleCheck.provider(new NewsApiProvider(builder.appComponent));
        // Each get() builds a new loader from the shared NewsApi and the app component's database
        // and Gson; if either is null, checkNotNull throws NullPointerException with this message.
        this.dataLoaderProvider = () -> new CalendarDataLoader(
                newsApiProvider.get(),
                Preconditions.checkNotNull(appComponent.getDatabase(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
        // The NetworkUtil is appComponent.getStore(), read again on every get().
        this.networkUtilProvider = () -> Preconditions.checkNotNull(appComponent.getStore(), "Cannot return null from a non-@Nullable component method");
    }

    public void inject(CalendarFragment fragment) {
        injectCalendarFragment(fragment);
    }

    private CalendarFragment injectCalendarFragment(CalendarFragment instance) {
        // The factory receives providers rather than values, and get() is called once per
        // injection, so each injection yields a fresh presenter and loader.
        instance.presenter = CalendarPresenterFactory.create(dataLoaderProvider, networkUtilProvider).get();
        // preferences come from getDataStore(); a null value throws NullPointerException instead
        // of leaving the field unset.
        instance.preferences = Preconditions.checkNotNull(appComponent.getDataStore(), "Cannot return null from a non-@Nullable component method");
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * AppComponent has no default, so build() throws IllegalStateException when it was never
         * set.
         */
        public DaggerCalendarComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCalendarComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument fails here at the setter, so build() only throws when this setter
            // was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Builds the NewsApi from the Retrofit the app component holds.
     */
    private static class NewsApiProvider implements Provider<NewsApi> {
        private final AppComponent appComponent;

        NewsApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public NewsApi get() {
            // Each call creates a new NewsApi; the DoubleCheck wrapper in initialize is what
            // limits it to one.
            return Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method").create(NewsApi.class);
        }
    }
}
