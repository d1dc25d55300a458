/*
 * Dagger factory that builds Retrofit through NetworkModule from the current OkHttpClient and Gson
 * supplied by its providers, and rejects null through Preconditions.checkNotNull.
 */
package com.meldenix.gold.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  public Retrofit provideRetrofit() {
    // The OkHttpClient is read before Gson. In the component, reading the client may trigger its
    // first creation, which reads Gson as well. Both providers are memoized, so the client and the
    // converter end up with the same Gson.
    return Preconditions.checkNotNull(module.createRetrofit(okHttpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
