/*
 * Builds the presenters for the question screens and puts them into fragments that ask for
 * injection. The Builder takes the app-wide component, whose Retrofit feeds a cached MainApi;
 * every inject call then makes a fresh QuestionRepository and NetworkChecker around that shared
 * MainApi and wraps them in a new presenter. QuestionCategoryFragment builds a new component in
 * each onCreate, so the cached MainApi lives as long as that one instance.
 */
package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.di.component.AppComponent;
import com.meldenix.gold.ui.profile.question.category.CategoryFragmentInjector;
import com.meldenix.gold.ui.profile.question.category.CategoryPresenter;
import com.meldenix.gold.ui.profile.question.category.CategoryPresenterProvider;
import com.meldenix.gold.ui.profile.question.category.QuestionCategoryFragment;
import com.meldenix.gold.ui.profile.question.list.QuestionListFragment;
import com.meldenix.gold.ui.profile.question.list.QuestionListFragmentInjector;
import com.meldenix.gold.ui.profile.question.list.QuestionListPresenter;
import com.meldenix.gold.ui.profile.question.list.QuestionListPresenter_Factory;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class QuestionComponentImpl implements QuestionComponent {
  private Provider<Retrofit> retrofitProvider;

  /**
   * Wrapped in DoubleCheck, so the first get builds the MainApi and every later get returns that
   * same instance.
   */
  private Provider<MainApi> repositoryProvider;

  private AppComponent appComponent;

  private QuestionComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private QuestionRepository createRepository() {
    // A new repository on each call, but all of them share the one MainApi from
    // repositoryProvider.
    return new QuestionRepository(repositoryProvider.get());
  }

  private NetworkChecker createNetworkChecker() {
    // Uses the app context from AppComponent and throws NullPointerException with this message if
    // that context is null.
    return new NetworkChecker(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  private CategoryPresenter createCategoryPresenter() {
    return CategoryPresenterProvider.create(createRepository(), createNetworkChecker());
  }

  private QuestionListPresenter createQuestionPresenter() {
    return QuestionListPresenter_Factory.newPresenter(createRepository(), createNetworkChecker());
  }

  private void initialize(final Builder builder) {
    this.retrofitProvider = new ServiceProvider(builder.appComponent);
    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(RepositoryProvider.create(builder.module, retrofitProvider));
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(QuestionCategoryFragment fragment) {
    injectCategoryFragment(fragment);
  }

  @Override
  public void inject(QuestionListFragment fragment) {
    injectListFragment(fragment);
  }

  private QuestionCategoryFragment injectCategoryFragment(QuestionCategoryFragment instance) {
    // Each injection gets its own presenter, so two fragments, or a fragment and its recreated
    // copy, do not share presenter state.
    CategoryFragmentInjector.inject(instance, createCategoryPresenter());
    return instance;
  }

  private QuestionListFragment injectListFragment(QuestionListFragment instance) {
    QuestionListFragmentInjector.injectPresenter(instance, createQuestionPresenter());
    return instance;
  }

  public static final class Builder {
    private RepositoryModule module;

    private AppComponent appComponent;

    private Builder() {}

    public QuestionComponent build() {
      // The Builder has no way to set the module, so build always makes the default one here.
      if (module == null) {
        this.module = new RepositoryModule();
      }
      if (appComponent == null) {
        // Without setAppComponent, build fails here instead of later when a provider reads
        // Retrofit or the context.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new QuestionComponentImpl(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Rejects null at once with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Reads Retrofit from AppComponent on every get(), and throws at once if AppComponent returns null.
   */
  private static class ServiceProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return provideService();
    }

    public Retrofit provideService() {
      return Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
