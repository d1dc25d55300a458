/*
 * Builds the HTTP stack: an OkHttpClient with three request interceptors, a ping interval and
 * timeouts, and a Retrofit on that client. The Retrofit returns RxJava 2 types and converts bodies
 * with the given Gson. OkHttpClientFactory and RetrofitFactory call the two public methods, so the
 * client must exist before Retrofit is built. AppComponentImpl caches both, giving one client per
 * component.
 */
package com.meltara.plugin.transaction.di.module;

import android.content.Context;

import com.meltara.plugin.transaction.data.interceptor.AuthorizationInterceptor;
import com.meltara.plugin.transaction.data.interceptor.SignatureInterceptor;
import com.meltara.plugin.transaction.data.interceptor.TokenExpiryInterceptor;
import com.google.gson.Gson;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule {
    /**
     * Seconds between the pings OkHttp sends on HTTP/2 and web socket connections; 20 means an
     * idle connection is probed every 20 s.
     */
    private static long pingIntervalSeconds = 20;
    private static long timeoutSeconds = 15;

    public NetworkModule() {
    }

    public final Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
        Intrinsics.checkParameterIsNotNull(client, "client");
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        return this.buildRetrofit(client, gson);
    }

    public final OkHttpClient provideOkHttpClient(Gson gson, Context context) {
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        Intrinsics.checkParameterIsNotNull(context, "context");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added. A request passes
        // AuthorizationInterceptor, then SignatureInterceptor, then TokenExpiryInterceptor, and
        // the response returns through them in reverse.
        builder.addInterceptor(new AuthorizationInterceptor())
                .addInterceptor(new SignatureInterceptor())
                .addInterceptor(new TokenExpiryInterceptor(gson, context));

        // both remaining timeouts use timeoutSeconds
        OkHttpClient okHttpClient = builder.pingInterval(pingIntervalSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        Intrinsics.checkExpressionValueIsNotNull(okHttpClient, "builder.pingInterval(PIN…\n                .build()");
        return okHttpClient;
    }

    private Retrofit buildRetrofit(OkHttpClient client, Gson gson) {
        // Retrofit rejects a base URL that does not end in '/'. Relative endpoint paths resolve
        // against this literal, which is written here separately from BuildConfig.ENDPOINT.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "Retrofit.Builder()\n     …\n                .build()");
        return retrofit;
    }

    public static final Companion INSTANCE = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
