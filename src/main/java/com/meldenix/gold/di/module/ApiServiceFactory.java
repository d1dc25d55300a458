package com.meldenix.gold.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meldenix.gold.data.api.CouponApi;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Each get() reads the current value from retrofitProvider and asks the module for a CouponApi.
 * The result goes through Preconditions.checkNotNull with the non-null message.
 */
public final class ApiServiceFactory implements Factory<CouponApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponApi get() {
    return provideApiService();
  }

  public static Factory<CouponApi> create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public CouponApi provideApiService() {
    return Preconditions.checkNotNull(module.createApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
