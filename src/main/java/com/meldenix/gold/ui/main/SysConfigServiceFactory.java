/*
 * Supplies ConfigApi instances to Dagger by handing a Retrofit from the provider to MainModule,
 * and refuses a null result.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.data.api.ConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Provider of ConfigApi backed by MainModule. Retrofit is resolved lazily, once per get()
 * call.
 */
public final class SysConfigServiceFactory implements Factory<ConfigApi> {
  private final MainModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SysConfigServiceFactory(MainModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApi get() {
    // checkNotNull turns a null result from provideSysConfigService into a NullPointerException
    // carrying this message, so get() never returns null.
    return Preconditions.checkNotNull(module.provideSysConfigService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory for component code; it only stores the module and provider, and all work
   * happens in get().
   */
  public static Factory<ConfigApi> create(MainModule module, Provider<Retrofit> retrofitProvider) {
    return new SysConfigServiceFactory(module, retrofitProvider);
  }
}
