package com.meldenix.gold.di.module;

import android.content.Context;

import c.u;
import c.x;

import com.a.c.e_2;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.data.interceptor.AuthInterceptor;
import com.meldenix.gold.data.interceptor.SignatureInterceptor;
import com.meldenix.gold.data.interceptor.TokenInterceptor;

import e.n;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 用来构造 API 服务类和 OkHttpClient 的模块。
 */
public class NetworkModule {

    n createRetrofit(x okHttpClient, e_2 gson) {
        return buildRetrofit(okHttpClient, gson);
    }

    /**
     * Builds a new client on every call. The TokenInterceptor receives the exact gson and Context
     * passed in here.
     */
    x createOkHttpClient(e_2 gson, Context context) {
        x.a_2 builder = new x.a_2();
        if ("release".equals("debug")) {
            builder.a(createLoggingInterceptor())
                   .b(createStethoInterceptor());
        }
        // 注意顺序！
        builder.a(new AuthInterceptor())
               .a(new SignatureInterceptor())
               .a(new TokenInterceptor(gson, context));

        builder.d(20, TimeUnit.SECONDS)
                .b(15, TimeUnit.SECONDS)
                .a(15, TimeUnit.SECONDS);

        return builder.a();
    }

    /**
     * The base address is fixed in code, and no module or build value can change it.
     */
    private n buildRetrofit(x okHttpClient, e_2 gson) {
        return new n.a_2()
                .a("https://api-gateway.example/api/")
                .a(okHttpClient)
                .a(e.a.b.h.a())
                .a(e.b.a.a_2.a(gson))
                .a();
    }

    /**
     * 通过反射创建 Stetho 拦截器，找不到时返回 null。
     */
    u createStethoInterceptor() {
        // Loaded by class name only, so nothing here needs the class at compile time. Any failure
        // returns null, and callers must accept that.
        try {
            return (u)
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
    u createLoggingInterceptor() {
        // Loads the interceptor and its nested enum by name and sets the third enum constant as
        // the level. Any failure returns null, including a missing class, a missing setLevel or
        // fewer than three constants.
        try {
            Class<?> cls = Class.forName("c.b.a");
            Object interceptor = cls.newInstance();
            Class<?> type = Class.forName("c.b.a$a");
            Method setLevel = cls.getDeclaredMethod("setLevel", type);
            setLevel.invoke(interceptor, type.getEnumConstants()[2]);
            return (u) interceptor;
        } catch (Exception e) {
            LogUtil.error("Can not find HttpLoggingInterceptor");
            return null;
        }
    }

    /**
     * Creates a CouponApi from the instance passed in, on every call.
     */
    CouponApi createApiService(n retrofit) {
        return retrofit.a(CouponApi.class);
    }
}
