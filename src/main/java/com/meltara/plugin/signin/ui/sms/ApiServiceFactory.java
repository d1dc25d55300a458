/*
 * Dagger factory that yields a LoginApi on each get: it fetches a Retrofit from the injected
 * provider and hands it to ApiModule.provideApi, failing with a NullPointerException if the module
 * returns null. The static create builds one from a module and a provider.
 */
package com.meltara.plugin.signin.ui.sms;

import com.meltara.plugin.signin.api.LoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<LoginApi> {
   private final ApiModule apiModule;
   private final Provider<Retrofit> retrofitProvider;

   public ApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
      this.apiModule = module;
      this.retrofitProvider = retrofitProvider;
   }

   @Override
   public LoginApi get() {
      return Preconditions.checkNotNull(this.apiModule.provideApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static Factory<LoginApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
      return new ApiServiceFactory(module, retrofitProvider);
   }
}
