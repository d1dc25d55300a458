/*
 * Builds a DomainsPresenter from AppComponent dependencies and injects it into DomainsActivity.
 * Callers get a builder from getBuilder, set the AppComponent, call build, then call inject. The
 * component keeps only the AppComponent reference and creates a fresh presenter on each injection.
 */
package com.meldenix.gold.ui.config;

import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.Preconditions;

public final class DomainsActivityComponent implements DomainsInjector {
    private AppComponent appComponent;

    private DomainsActivityComponent(DomainsComponentBuilder builder) {
        this.initialize(builder);
    }

    public static DomainsComponentBuilder getBuilder() {
        return new DomainsComponentBuilder();
    }

    /**
     * Uses the app's local data source and Gson; Preconditions.checkNotNull throws with that
     * message if AppComponent returns null for either.
     */
    private DomainsPresenter createPresenter() {
        return new DomainsPresenter(Preconditions.checkNotNull(this.appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    private void initialize(DomainsComponentBuilder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(DomainsActivity activity) {
        this.injectActivity(activity);
    }

    private DomainsActivity injectActivity(DomainsActivity instance) {
        DomainsActivityInjector.setPresenter(instance, this.createPresenter());
        return instance;
    }

    public static final class DomainsComponentBuilder {
        private AppComponent appComponent;

        private DomainsComponentBuilder() {
        }

        /**
         * Throws IllegalStateException when setAppComponent was never called; setAppComponent
         * itself rejects null.
         */
        public DomainsInjector build() {
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DomainsActivityComponent(this);
            }
        }

        public DomainsActivityComponent.DomainsComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
