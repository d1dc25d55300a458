/*
 * Wires the feedback screen. The Builder requires an AppComponent and supplies a default
 * FeedbackModule. The constructor links a Retrofit provider to a cached MainApi provider. inject()
 * then gives the activity a new presenter and the app's local data source. Retrofit is read from
 * the AppComponent only when needed, and the MainApi is built once and shared by every presenter
 * this component creates.
 */
package com.meldenix.gold.ui.profile.feedback;

import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * 反馈组件
 *
 */
public final class DaggerFeedbackComponent implements FeedbackInjector {
  /**
   * Kept so injectActivity can fetch the local data source on each injection.
   */
  private AppComponent appComponent;

  private Provider<Retrofit> retrofitProvider;

  private Provider<MainApi> profileServiceProvider;

  private DaggerFeedbackComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  private FeedbackRepository createFeedbackRepository() {
    return new FeedbackRepository(profileServiceProvider.get());
  }

  private FeedbackPresenter createPresenter() {
    return new FeedbackPresenter(createFeedbackRepository());
  }

  private void initialize(final Builder builder) {
    this.retrofitProvider = new RetrofitProvider(builder.appComponent);
    // DoubleCheck caches the first MainApi produced, so later presenters share it instead of
    // calling the module again.
    this.profileServiceProvider = DoubleCheck.provider(
        ProfileServiceFactory.create(builder.module, retrofitProvider));

    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(FeedbackActivity feedbackActivity) {

    injectActivity(feedbackActivity);
  }

  private FeedbackActivity injectActivity(FeedbackActivity instance) {

    FeedbackActivityInjector.setPresenter(instance, createPresenter());
    // If the app component returns a null data source, this throws NullPointerException instead of
    // leaving the field unset.
    FeedbackActivityInjector.setPreferencesHelper(instance, Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private FeedbackModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public FeedbackInjector build() {
      // The module holds no state, so a fresh default stands in when none was supplied; a missing
      // AppComponent cannot be defaulted.
      if (module == null) {
        this.module = new FeedbackModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFeedbackComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    RetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
