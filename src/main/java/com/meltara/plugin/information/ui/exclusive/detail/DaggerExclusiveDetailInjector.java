/*
 * Wires the presenters for the exclusive detail screen and the comment reply screen out of an
 * AppComponent. Builder.build checks that an AppComponent was set, and then init does two things.
 * It creates a Retrofit provider over the AppComponent, and it wraps ServiceFactory in
 * DoubleCheck, so each injector creates at most one NewsApi and shares it with every repository it
 * builds. Each inject call then creates a fresh ExclusiveDetailRepository and presenter. The
 * database, Gson and store are taken from the AppComponent at that moment, and the presenter is
 * written into the activity through a static field setter.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.di.component.AppComponent;
import com.meltara.plugin.information.ui.comment.CommentReplyDetailActivity;
import com.meltara.plugin.information.ui.comment.CommentReplyPresenterInjector;
import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

public final class DaggerExclusiveDetailInjector implements ExclusiveDetailInjector {
    /**
     * Reads AppComponent.getRetrofit lazily; it is only asked when serviceProvider first needs a
     * NewsApi.
     */
    private javax.inject.Provider<Retrofit> retrofitProvider;

    /**
     * DoubleCheck-wrapped, so the first get builds the NewsApi and later gets return that same
     * object for the lifetime of this injector.
     */
    private javax.inject.Provider<NewsApi> serviceProvider;

    private AppComponent appComponent;

    private DaggerExclusiveDetailInjector(Builder builder) {
        init(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call builds a new repository; only the cached NewsApi and whatever the AppComponent
     * returns are shared. A null database or Gson throws NullPointerException with the given
     * message instead of producing a half-wired repository.
     */
    private ExclusiveDetailRepository createRepository() {
        return new ExclusiveDetailRepository(
                serviceProvider.get(),
                dagger.internal.Preconditions.checkNotNull(
                        appComponent.getDatabase(), "Cannot return null from a non-@Nullable component method"),
                dagger.internal.Preconditions.checkNotNull(
                        appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Calls createRepository itself, so two injections never share a repository instance.
     */
    private ExclusiveDetailPresenter createPresenter() {
        return new ExclusiveDetailPresenter(
                createRepository(),
                dagger.internal.Preconditions.checkNotNull(
                        appComponent.getStore(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Also uses ExclusiveDetailRepository, so the comment reply screen runs on the same network
     * and cache code as the exclusive screen.
     */
    private CommentListPresenter createCommentPresenter() {
        return new CommentListPresenter(
                createRepository(),
                dagger.internal.Preconditions.checkNotNull(
                        appComponent.getStore(), "Cannot return null from a non-@Nullable component method"));
    }

    @SuppressWarnings("unchecked")
    private void init(final Builder builder) {
        // Must run before serviceProvider is built, because ServiceFactory.create keeps the
        // provider reference passed to it; with the two steps swapped it would keep null.
        this.retrofitProvider = new RetrofitProvider(builder.appComponent);
        this.serviceProvider =
                dagger.internal.DoubleCheck.provider(ServiceFactory.create(builder.serviceModule, retrofitProvider));
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(ExclusiveDetailActivity activity) {
        // Every call replaces the activity's presenter with a newly built one.
        injectExclusive(activity);
    }

    @Override
    public void inject(CommentReplyDetailActivity activity) {
        injectComment(activity);
    }

    /**
     * Returns the activity it received once its presenter field has been assigned.
     */
    private ExclusiveDetailActivity injectExclusive(ExclusiveDetailActivity instance) {
        ExclusiveDetailMembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    private CommentReplyDetailActivity injectComment(CommentReplyDetailActivity instance) {
        CommentReplyPresenterInjector.injectPresenter(instance, createCommentPresenter());
        return instance;
    }

    public static final class Builder {
        private ExclusiveDetailServiceModule serviceModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * serviceModule falls back to a new ExclusiveDetailServiceModule, and nothing else in Builder
         * sets it. appComponent has no default, so build() throws IllegalStateException until
         * setAppComponent is called.
         */
        public ExclusiveDetailInjector build() {
            if (serviceModule == null) {
                this.serviceModule = new ExclusiveDetailServiceModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerExclusiveDetailInjector(this);
        }

        public Builder setAppComponent(AppComponent module) {
            // A null argument fails here at once with NullPointerException, not later in build.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Keeps no result of its own: every get asks the AppComponent again and rejects a null
     * Retrofit.
     */
    private static class RetrofitProvider implements javax.inject.Provider<Retrofit> {
        private final AppComponent appComponent;

        RetrofitProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Retrofit get() {
            return provideRetrofit();
        }

        public Retrofit provideRetrofit() {
            return dagger.internal.Preconditions.checkNotNull(
                    appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
