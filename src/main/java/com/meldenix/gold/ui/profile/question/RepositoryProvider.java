/*
 * Builds MainApi through RepositoryModule from whatever Retrofit its provider supplies;
 * QuestionComponentImpl wraps it in DoubleCheck to cache the result.
 */
package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.data.api.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

/**
 * On each get(), this asks serviceProvider for Retrofit and passes it to the module. Nothing is cached
 * here.
 */
public final class RepositoryProvider implements Factory<MainApi> {
  private final RepositoryModule module;

  private final Provider<Retrofit> serviceProvider;

  public RepositoryProvider(RepositoryModule module, Provider<Retrofit> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MainApi get() {
    return provideRepository();
  }

  public MainApi provideRepository() {
    // A null MainApi from the module throws NullPointerException with this message instead of
    // reaching the repository.
    return Preconditions.checkNotNull(
        module.provideRepository(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainApi> create(
      RepositoryModule module, Provider<Retrofit> serviceProvider) {
    // Returns a plain RepositoryProvider typed as Factory; the caller adds any caching.
    return new RepositoryProvider(module, serviceProvider);
  }
}
