/*
 * Supplies ProfileApi instances to Dagger by asking MainModule to build one from a Retrofit
 * instance, and rejects a null result from the module.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.data.api.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Provider of ProfileApi that delegates to MainModule. It reads Retrofit from its provider
 * on every get(), not at construction.
 */
public final class AccountInfoServiceFactory implements Factory<ProfileApi> {
  private final MainModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AccountInfoServiceFactory(MainModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive a null ProfileApi.
    return Preconditions.checkNotNull(module.provideAccountInfoService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for component code; it only stores the arguments, and no Retrofit or
   * ProfileApi is created until get() is called.
   */
  public static Factory<ProfileApi> create(MainModule module, Provider<Retrofit> retrofitProvider) {
    return new AccountInfoServiceFactory(module, retrofitProvider);
  }
}
