/*
 * Wires the feedback history screen. The Builder requires an AppComponent and defaults the
 * FeedbackHistoryModule. initialize links a Retrofit provider to a cached MainApi provider, and
 * inject() gives the activity a new FeedbackHistoryPresenter. This component keeps no AppComponent
 * reference after construction and injects only the presenter.
 */
package com.meldenix.gold.ui.profile.feedback.history;

import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.di.component.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * 意见反馈记录组件
 *
 */
public final class DaggerFeedbackHistoryComponent implements FeedbackHistoryInjector {
    private Provider<Retrofit> retrofitProvider;

    private Provider<MainApi> profileServiceProvider;

    private DaggerFeedbackHistoryComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Each injection creates a new presenter, but all of them share the one MainApi cached by the
     * provider.
     */
    private FeedbackHistoryPresenter createPresenter() {
        return new FeedbackHistoryPresenter(profileServiceProvider.get());
    }

    private void initialize(final Builder builder) {
        this.retrofitProvider = new RetrofitProvider(builder.appComponent);
        // With DoubleCheck the factory runs once, and the Retrofit lookup and service creation
        // wait until the first presenter is created.
        this.profileServiceProvider = DoubleCheck.provider(FeedbackHistoryProfileServiceFactory.create(builder.module, retrofitProvider));
    }

    @Override
    public void inject(FeedbackHistoryActivity feedbackHistoryActivity) {

        injectActivity(feedbackHistoryActivity);
    }

    private FeedbackHistoryActivity injectActivity(FeedbackHistoryActivity instance) {

        FeedbackHistoryActivityInjector.setPresenter(instance, createPresenter());
        return instance;
    }

    public static final class Builder {
        private FeedbackHistoryModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public FeedbackHistoryInjector build() {
            // A missing module is replaced by a fresh one because it holds no state; a missing
            // AppComponent throws IllegalStateException.
            if (module == null) {
                this.module = new FeedbackHistoryModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerFeedbackHistoryComponent(this);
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
            // Reads Retrofit from the AppComponent on every call and rejects null with
            // NullPointerException.
            return Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
