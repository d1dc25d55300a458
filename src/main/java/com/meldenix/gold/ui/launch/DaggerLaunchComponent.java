/*
 * Builds LaunchActivity's dependencies from an AppComponent. The Builder requires an AppComponent
 * before build. inject then creates a LaunchPresenter from the app context, fills its plugin
 * manager, preferences and crash reporter, and stores it on the activity. Every AppComponent
 * getter result goes through checkNotNull, so a null fails with NullPointerException at inject
 * time.
 */
package com.meldenix.gold.ui.launch;

import dagger.internal.Preconditions;

import com.meldenix.gold.di.component.AppComponent;

public final class DaggerLaunchComponent implements LaunchComponent {

    /**
     * Copied from the Builder in initialize; every inject reads through it.
     */
    private AppComponent appComponent;

    private DaggerLaunchComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private LaunchPresenter providePresenter() {
        // LaunchPresenter_Factory.create only runs the constructor; the fields are filled by
        // injectPresenter straight after.
        return  injectPresenter(LaunchPresenter_Factory.create((Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"))));
    }

    private LaunchPresenter injectPresenter(LaunchPresenter instance) {
        LaunchPresenter_MembersInjector.injectPluginManager(instance, Preconditions.checkNotNull(this.appComponent.getPluginManager(), "Cannot return null from a non-@Nullable component method"));
        // The field and getter names differ: getLocalDataSource feeds preferencesHelper and
        // getCrashReporter feeds dataHelper.
        LaunchPresenter_MembersInjector.injectPreferencesHelper(instance, Preconditions.checkNotNull(this.appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        LaunchPresenter_MembersInjector.injectDataHelper(instance, Preconditions.checkNotNull(this.appComponent.getCrashReporter(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
        // Each call builds a new presenter, so an activity injected twice gets two different
        // instances.
        LaunchActivityInjector.injectPresenter(instance, this.providePresenter());
        return instance;
    }

    private void initialize(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(LaunchActivity target) {
        injectLaunchActivity(target);
    }

    public static final class Builder {

        private AppComponent appComponent;

        private Builder() {
        }

        public LaunchComponent build() {
            // Fails fast with IllegalStateException, naming AppComponent's canonical name, if
            // appComponent was never called.
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLaunchComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument is rejected here, at the setter, rather than later in build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

    }

}
