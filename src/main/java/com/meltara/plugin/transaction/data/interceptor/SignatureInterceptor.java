/*
 * Stamps every outgoing request with a time-based signature, the matching timestamp and a
 * User-Agent before passing it on. The signature is the MD5 of a fixed prefix followed by the
 * decimal seconds value, so both headers must come from the same stamp for the server to check
 * them.
 */
package com.meltara.plugin.transaction.data.interceptor;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.meltara.plugin.transaction.TransactionApplication;
import com.meldenix.gold.common.util.StringUtilsKt;
import com.meldenix.gold.common.util.UserAgent;

import java.io.IOException;

public final class SignatureInterceptor implements Interceptor {
    public static final Companion Companion = new Companion(null);

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        //只需要秒，所以除以1000
        long stamp = System.currentTimeMillis()/1000;
        // header replaces any earlier encryptData or timestamp value on the request, so only this
        // pair is sent.
        builder.header("encryptData", sign(stamp));
        builder.header("timestamp", String.valueOf(stamp));
        // addHeader appends rather than replaces, so a User-Agent already set on the request stays
        // alongside this one.
        builder.addHeader("User-Agent", UserAgent.getUserAgent((Context) TransactionApplication.Companion.getInstance()));
        return chain.proceed(builder.build());
    }
    /**
     * 签名算法
     */
    private String sign(long stamp) {
        // Concatenation turns the stamp into its decimal text, so a stamp of 42 hashes the prefix
        // followed by the characters 42.
        return StringUtilsKt.md5("YOUR_SIGN_SECRET" + stamp);
    }

    /**
     * Holds no state; the public constructor taking a marker argument only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
