/*
 * Supplies AppUpdateFragment with dependencies taken from the application's AppComponent. Callers
 * get an instance through Builder, which requires setComponent before build. injectUpdateFragment
 * then copies the local data source and the app store launcher into the fragment through
 * UpdateFragmentFieldInjector.
 */
package com.meldenix.gold.fragment;

import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.Preconditions;

public final class AppFragmentComponent implements FragmentComponentInjector {
  private AppComponent component;

  private AppFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.component = builder.component;
  }

  @Override public void injectUpdateFragment(AppUpdateFragment fragment) {
    injectUpdateFields(fragment);
  }

  /**
   * Sets no fields on the download fragment.
   */
  @Override public void injectDownloadFragment(AppDownloadFragment fragment) {

  }

  /**
   * Each dependency is null-checked before it is set, so a null from AppComponent fails here with
   * a NullPointerException rather than later inside the fragment.
   */
  private AppUpdateFragment injectUpdateFields(AppUpdateFragment instance) {
    UpdateFragmentFieldInjector.setVersionStore(instance,
        Preconditions.checkNotNull(component.getLocalDataSource(),
            "Cannot return null from a non-@Nullable component method"));
    UpdateFragmentFieldInjector.setBrowserLauncher(instance,
        Preconditions.checkNotNull(component.getAppStoreLauncher(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public FragmentComponentInjector build() {
      // build throws IllegalStateException if setComponent was never called.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new AppFragmentComponent(this);
    }

    public Builder setComponent(AppComponent component) {
      // A null component is rejected immediately with a NullPointerException.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
