/*
 * Supplies CouponApi instances to Dagger by passing a Retrofit from the provider into MainModule,
 * failing fast if the module hands back null.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.data.api.CouponApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Provider of CouponApi backed by MainModule. Retrofit is fetched from its provider each
 * time get() runs.
 */
public final class CouponApiServiceFactory implements Factory<CouponApi> {
  private final MainModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CouponApiServiceFactory(MainModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponApi get() {
    // checkNotNull throws a NullPointerException with this message on a null module result, so
    // get() either returns a CouponApi or throws.
    return Preconditions.checkNotNull(module.provideCouponApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path used by component code; construction does no work, and everything happens
   * lazily in get().
   */
  public static Factory<CouponApi> create(MainModule module, Provider<Retrofit> retrofitProvider) {
    return new CouponApiServiceFactory(module, retrofitProvider);
  }
}
