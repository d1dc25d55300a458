/*
 * Builds a LoginApi on each get() by taking a Retrofit from the provider and passing it to
 * ServiceModule.createService, and throws if the result is null. It caches nothing itself;
 * MainComponent wraps it in DoubleCheck so the service is built once.
 */
package com.meltara.plugin.signin.ui.main;

import com.meltara.plugin.signin.api.LoginApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<LoginApi> {
  private final ServiceModule module;

  private final Provider<retrofit2.Retrofit> apiProvider;

  public ServiceFactory(ServiceModule module, Provider<retrofit2.Retrofit> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public LoginApi get() {
    return provideService();
  }

  public LoginApi provideService() {
    return Preconditions.checkNotNull(
        module.createService(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginApi> create(ServiceModule module, Provider<retrofit2.Retrofit> apiProvider) {
    return new ServiceFactory(module, apiProvider);
  }
}
