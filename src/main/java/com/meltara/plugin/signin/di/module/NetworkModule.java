/*
 * Builds the networking pair for the sign-in API: an OkHttpClient with fixed timeouts, then a
 * Retrofit instance on top of it. The client and the Gson instance are passed into
 * provideRetrofit, so every service built from that Retrofit shares the same timeouts and the same
 * JSON settings.
 */
package com.meltara.plugin.signin.di.module;

import com.google.gson.Gson;
import com.meltara.plugin.signin.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides the HTTP client and the Retrofit instance for the sign-in API.
 */
public class NetworkModule {

    /**
     * Connecting, reading and writing each get 15 seconds, so a stalled request fails after at
     * most 15 s in any one phase instead of hanging.
     */
    public OkHttpClient provideHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The RxJava2 adapter lets service methods return Rx types such as the stream
     * LoginManager.login is subscribed to. The Gson converter reuses the injected instance.
     * Retrofit rejects a base URL that does not end in '/', so BuildConfig.ENDPOINT must end with
     * one.
     */
    public Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.ENDPOINT)
                .client(okHttpClient)
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .build();
    }
}
