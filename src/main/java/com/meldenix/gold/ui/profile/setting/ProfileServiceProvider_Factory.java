/*
 * Supplies the MainApi service. It takes a Retrofit instance from its provider and passes it to
 * SettingModule.provideProfileService, which builds the service through MainApiFactory.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.data.api.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ProfileServiceProvider_Factory implements Factory<MainApi> {
  private final SettingModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProfileServiceProvider_Factory(
      SettingModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MainApi get() {
    return provide();
  }

  public MainApi provide() {
    // Retrofit is fetched on every call, but SettingComponentImpl puts this factory behind
    // DoubleCheck, so one MainApi is built per component. A null result throws instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.provideProfileService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainApi> create(
      SettingModule module, Provider<Retrofit> retrofitProvider) {
    return new ProfileServiceProvider_Factory(module, retrofitProvider);
  }
}
