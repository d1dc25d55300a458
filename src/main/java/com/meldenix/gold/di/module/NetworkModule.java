/*
 * Builds the networking stack in steps. createOkHttpClient assembles the HTTP client with its
 * interceptors and timeouts, and createRetrofit wraps that client with a fixed base URL, an
 * RxJava2 call adapter and a Gson converter. createApiService then turns a Retrofit into the
 * CouponApi implementation. OkHttp runs application interceptors in the order they are added, so
 * each request passes through the auth, signature and token interceptors in that sequence. The
 * module keeps no state, so the factories and DaggerAppComponent decide how often each piece is
 * built.
 */
package com.meldenix.gold.di.module;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.data.interceptor.AuthInterceptor;
import com.meldenix.gold.data.interceptor.SignatureInterceptor;
import com.meldenix.gold.data.interceptor.TokenInterceptor;

import retrofit2.Retrofit;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 用来构造 API 服务类和 OkHttpClient 的模块。
 */
public class NetworkModule {

    Retrofit createRetrofit(OkHttpClient okHttpClient, Gson gson) {
        return buildRetrofit(okHttpClient, gson);
    }

    OkHttpClient createOkHttpClient(Gson gson, Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if ("release".equals("debug")) {
            builder.addInterceptor(createLoggingInterceptor())
                   .addNetworkInterceptor(createStethoInterceptor());
        }
        // 注意顺序！
        builder.addInterceptor(new AuthInterceptor())
               .addInterceptor(new SignatureInterceptor())
               .addInterceptor(new TokenInterceptor(gson, context));

        // A connection attempt waits up to 20 seconds. Reads and writes each time out after 15
        // seconds without progress.
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);

        return builder.build();
    }

    private Retrofit buildRetrofit(OkHttpClient okHttpClient, Gson gson) {
        // Retrofit requires the base URL to end with a slash, and relative endpoint paths resolve
        // under it.
        return new Retrofit.Builder()
                .baseUrl("https://api-gateway.example/api/")
                .client(okHttpClient)
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 通过反射创建 Stetho 拦截器，找不到时返回 null。
     */
    Interceptor createStethoInterceptor() {
        // Because the class is loaded by name, that library need not be on the compile classpath.
        // Any failure, including a missing class, is logged and yields null.
        try {
            return (Interceptor)
                    Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor")
                         .newInstance();
        } catch (Exception e) {
            LogUtil.error("Can not find StethoInterceptor");
            return null;
        }
    }

    /**
     * 通过反射创建日志拦截器并设置其日志级别，找不到时返回 null。
     */
    Interceptor createLoggingInterceptor() {
        try {
            Class<?> cls = Class.forName("okhttp3.logging.HttpLoggingInterceptor");
            Object interceptor = cls.newInstance();
            Class<?> type = Class.forName("okhttp3.logging.HttpLoggingInterceptor$Level");
            Method setLevel = cls.getDeclaredMethod("setLevel", type);
            // Picks the third constant of the Level enum in declaration order and applies it
            // through reflection.
            setLevel.invoke(interceptor, type.getEnumConstants()[2]);
            return (Interceptor) interceptor;
        } catch (Exception e) {
            LogUtil.error("Can not find HttpLoggingInterceptor");
            return null;
        }
    }

    CouponApi createApiService(Retrofit retrofit) {
        // Retrofit builds a proxy that implements CouponApi from the interface's declarations.
        return retrofit.create(CouponApi.class);
    }
}
