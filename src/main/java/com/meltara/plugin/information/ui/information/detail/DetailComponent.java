/*
 * Wires AnalysesDetailFragment by hand from an AppComponent. The builder requires the app
 * component, and every inject call builds a new NewsApi, repository and presenter from it. The new
 * presenter is then set on the fragment.
 */
package com.meltara.plugin.information.ui.information.detail;

import dagger.internal.Preconditions;

import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.di.component.AppComponent;
import com.meldenix.gold.ui.analyses.AnalysesDetailFragment;
import com.meldenix.gold.ui.analyses.AnalysesDetailFragmentInjector;
import com.meldenix.gold.ui.analyses.AnalysesPresenter;
import com.meldenix.gold.ui.analyses.AnalysesRepository;

/**
 * Injects AnalysesDetailFragment with a new presenter over a repository built from the app
 * component's NewsApi, database and Gson.
 */
public final class DetailComponent {
    /**
     * The only state; every dependency is fetched from it on each inject.
     */
    private final AppComponent appComponent;

    private DetailComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    private AnalysesPresenter createPresenter() {
        // Each component getter is null-checked and throws NullPointerException with this message,
        // so a missing Retrofit, database, Gson or store fails injection at once.
        NewsApi newsApi = Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method").create(NewsApi.class);
        AnalysesRepository repository = new AnalysesRepository(
                newsApi,
                Preconditions.checkNotNull(appComponent.getDatabase(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
        // The presenter also gets the app component's store alongside the repository.
        return new AnalysesPresenter(
                repository,
                Preconditions.checkNotNull(appComponent.getStore(), "Cannot return null from a non-@Nullable component method"));
    }

    public void inject(AnalysesDetailFragment fragment) {
        injectFragment(fragment);
    }

    private AnalysesDetailFragment injectFragment(AnalysesDetailFragment instance) {
        // Nothing is kept between calls, so the fragment is handed a new presenter every time it
        // is injected.
        AnalysesDetailFragmentInjector.setPresenter(instance, createPresenter());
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
        public DetailComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DetailComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once, so the check in build only catches a builder whose
            // appComponent was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
