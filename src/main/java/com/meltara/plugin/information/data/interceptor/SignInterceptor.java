/*
 * Signs every request with the current time. It takes one clock reading in whole seconds, sends
 * that reading as the timestamp header and sends an MD5 of a fixed prefix joined with the same
 * number as encryptData. It also appends the app's User-Agent before proceeding. The receiver can
 * rebuild the hash from the timestamp header, so both headers must come from the same reading.
 */
package com.meltara.plugin.information.data.interceptor;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.meltara.plugin.information.InformationApplication;
import com.meldenix.gold.common.util.StringUtilsKt;
import com.meldenix.gold.common.util.UserAgent;

import java.io.IOException;

public final class SignInterceptor implements Interceptor {
    public static final Companion Companion = new Companion(null);

    public SignInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        
        // Integer division drops the milliseconds, so 5999 ms becomes 5. Reading the clock only
        // once keeps both headers in step even across a second boundary.
        long timeStamp = System.currentTimeMillis() / 1000;
        builder.header("encryptData", this.encrypt(timeStamp));
        builder.header("timestamp", String.valueOf(timeStamp));
        // addHeader appends rather than replaces, so a User-Agent already on the request stays
        // alongside this one.
        builder.addHeader("User-Agent", UserAgent.getUserAgent((Context)InformationApplication.getInstance()));
        Request request = builder.build();
        Response response = chain.proceed(request);
        Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(builder.build())");
        return response;
    }

    // 签名：md5(密钥 + 秒级时间戳)
    private final String encrypt(long timestamp) {
        // The seconds value is appended in decimal, so a timestamp of 5 hashes the prefix followed
        // by 5.
        return StringUtilsKt.md5("YOUR_SIGN_SECRET" + timestamp);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
