/*
 * Adapts FeedbackHistoryModule into a Factory of MainApi. get() takes Retrofit from the provider,
 * asks the module for a service, and throws NullPointerException with a message if the module
 * returns null. The history component wraps this factory in DoubleCheck, so the service is built
 * only once.
 */
package com.meldenix.gold.ui.profile.feedback.history;

import com.meldenix.gold.data.api.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * profile service实例化
 *
 */
public final class FeedbackHistoryProfileServiceFactory implements Factory<MainApi> {
  private final FeedbackHistoryModule module;

  private final Provider<Retrofit> retrofitProvider;


  public FeedbackHistoryProfileServiceFactory(FeedbackHistoryModule module, Provider<Retrofit> retrofitProvider) {

    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MainApi get() {
    return provideProfileService();
  }

  public MainApi provideProfileService() {
    return Preconditions.checkNotNull(module.provideProfileService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainApi> create(FeedbackHistoryModule module, Provider<Retrofit> retrofitProvider) {
    return new FeedbackHistoryProfileServiceFactory(module, retrofitProvider);
  }

}
