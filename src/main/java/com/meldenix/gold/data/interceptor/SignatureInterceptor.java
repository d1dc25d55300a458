/*
 * Stamps each request with a Unix-seconds timestamp, a signature hashed from that timestamp, the
 * device id and a User-Agent, then forwards it. The server can recompute the signature from the
 * timestamp header it receives.
 */
package com.meldenix.gold.data.interceptor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.StringUtilsKt;
import com.meldenix.gold.common.util.UserAgent;
import com.meldenix.gold.ipc.AccountHelper;

import java.io.IOException;

/**
 * 在每个请求中增加签名
 *
 */
public final class SignatureInterceptor implements Interceptor {

    public static final Companion companion = new Companion();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // The value is in whole seconds, and the same value feeds both the signature and the
        // timestamp header, so the two always match.
        long timestamp = System.currentTimeMillis() / 1000;
        builder.header("encryptData", sign(timestamp));
        builder.header("timestamp", String.valueOf(timestamp));
        builder.header("deviceId", AccountHelper.getDeviceId());
        // addHeader appends instead of replacing, so any User-Agent already on the request is kept
        // alongside this one.
        builder.addHeader("User-Agent", UserAgent.getUserAgent(CMBGoldApplication.get()));

        Response response = chain.proceed(builder.build());
        return response;
    }

    public static final class Companion {
        private Companion() {
        }
    }


    private String sign(long timestamp) {
        // The signature is the MD5 of a fixed prefix followed by the decimal seconds value;
        // timestamp 1000, for example, appends "1000".
        return StringUtilsKt.md5("SIGNATURE_SALT_PLACEHOLDER" + timestamp);
    }
}
