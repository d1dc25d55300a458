/*
 * Injector for CalendarDetailActivity built from an AppComponent. It keeps no providers: every
 * inject call creates a NewsApi from the app component's Retrofit and builds a new
 * CalendarDetailPresenter from it and the store. It then sets the activity's data store.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import dagger.internal.Preconditions;

import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.di.component.AppComponent;

/**
 * Injects CalendarDetailActivity with a new presenter and the plug-in's preferences.
 */
public final class CalendarComponent {
    /**
     * The only state; every dependency is fetched from it at injection time.
     */
    private final AppComponent appComponent;

    private CalendarComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    private CalendarDetailPresenter createPresenter() {
        // Not cached, so two injections create two NewsApi instances.
        NewsApi newsApi = Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method").create(NewsApi.class);
        // getStore() supplies the presenter's second argument. A null from any of these getters
        // throws NullPointerException with the message shown.
        return new CalendarDetailPresenter(
                newsApi,
                Preconditions.checkNotNull(appComponent.getStore(), "Cannot return null from a non-@Nullable component method"));
    }

    public void inject(CalendarDetailActivity activity) {
        injectActivity(activity);
    }

    private CalendarDetailActivity injectActivity(CalendarDetailActivity instance) {
        instance.presenter = createPresenter();
        instance.dataStore = Preconditions.checkNotNull(appComponent.getDataStore(), "Cannot return null from a non-@Nullable component method");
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
        public CalendarComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CalendarComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null immediately, so build() only throws when this setter was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
