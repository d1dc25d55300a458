package com.meldenix.gold.di.module;

import a.a.b_2;
import a.a.c_2;

import com.meldenix.gold.data.api.CouponApi;

import e.n;

import javax.a.a_2;

/**
 * Each get() reads the current value from retrofitProvider and asks the module for a CouponApi.
 * The result goes through c_2.a with the non-null message.
 */
public final class ApiServiceFactory implements b_2<CouponApi> {
  private final NetworkModule module;

  private final a_2<n> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, a_2<n> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponApi get() {
    return provideApiService();
  }

  public static b_2<CouponApi> create(NetworkModule module,
      a_2<n> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public CouponApi provideApiService() {
    return c_2.a(module.createApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
