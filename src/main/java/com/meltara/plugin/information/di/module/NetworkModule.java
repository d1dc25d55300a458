package com.meltara.plugin.information.di.module;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.meltara.plugin.information.BuildConfig;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meltara.plugin.information.data.interceptor.AuthInterceptor;
import com.meltara.plugin.information.data.interceptor.SignInterceptor;
import com.meltara.plugin.information.data.interceptor.TokenInvalidInterceptor;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

/**
 * The type Network module.
 */
public class NetworkModule {

  /**
   * Provide retrofit.
   *
   * @param okHttpClient the ok http client
   * @param gson         the gson
   * @param preferences  the preferences that hold the endpoint
   * @return the retrofit
   */
  Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson, InformationPreferences preferences) {
    // Only forwards to createRetrofit.
    return createRetrofit(okHttpClient, gson, preferences);
  }

  /**
   * Create ok http client ok http client.
   *
   * @param gson    the gson
   * @param context the context
   * @return the ok http client
   */
  OkHttpClient provideHttpClient(Gson gson, Context context) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Interceptors are added in this order: auth, sign, token-invalid. TokenInvalidInterceptor is the
    // only one that receives gson and context.
    builder.addInterceptor(new AuthInterceptor()).addInterceptor(new SignInterceptor()).addInterceptor(new TokenInvalidInterceptor(gson, context));
    // The ping interval gets 20 seconds; the read, connect and write timeouts get 15 seconds each.
    return builder.pingInterval(20L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();
  }

  /**
   * Create retrofit.
   *
   * @param okHttpClient the ok http client
   * @param gson         the gson
   * @param preferences  the preferences that hold the endpoint
   * @return the retrofit
   */
  private Retrofit createRetrofit(OkHttpClient okHttpClient, Gson gson, InformationPreferences preferences) {
    // The endpoint the host stored, else the default (BuildConfig.ENDPOINT). It ends in a slash.
    // Under standard relative URL resolution, "news" then resolves to /api/news; without the
    // slash it would resolve to /news.
    return new Retrofit.Builder().baseUrl(preferences.getHttpEndpoint()).client(okHttpClient).addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson)).build();
  }

}
