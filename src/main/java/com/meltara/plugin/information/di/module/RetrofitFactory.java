/*
 * Builds the Retrofit from three other providers: the OkHttpClient, the Gson used for conversion,
 * and the InformationPreferences that supply the base URL. NetworkModule does the building; this
 * class only resolves the inputs and rejects a null result.
 */
package com.meltara.plugin.information.di.module;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.meltara.plugin.information.data.local.InformationPreferences;

import retrofit2.Retrofit;

public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> httpClientProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  /**
   * Resolved on each get. The endpoint stored in these preferences at that moment becomes the base
   * URL of the Retrofit that is built.
   */
  private final javax.inject.Provider<InformationPreferences> preferencesProvider;

  public RetrofitFactory(NetworkModule module, javax.inject.Provider<OkHttpClient> httpClientProvider, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<InformationPreferences> preferencesProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Retrofit get() {
    // Resolving httpClientProvider first may build the client, and with it the shared Gson, before
    // the gson argument is fetched; the cached Gson then comes back as the same object.
    return dagger.internal.Preconditions.checkNotNull(module.provideRetrofit(httpClientProvider.get(), gsonProvider.get(), preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Retrofit> create(NetworkModule module, javax.inject.Provider<OkHttpClient> httpClientProvider, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<InformationPreferences> preferencesProvider) {
    return new RetrofitFactory(module, httpClientProvider, gsonProvider, preferencesProvider);
  }
}
