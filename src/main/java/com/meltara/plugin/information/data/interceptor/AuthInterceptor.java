/*
 * Adds a Bearer Authorization header built from the current user id, Base64-encoded, to each
 * outgoing request, then passes the request down the chain.
 */
package com.meltara.plugin.information.data.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.meltara.plugin.information.navigation.SignInBridge;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

public class AuthInterceptor implements Interceptor {


    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // An empty or null id skips the header, so the request goes out without authorization.
        String token = SignInBridge.getUserId();
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("Authorization", bearerToken(token));
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    private String bearerToken(String token) {
        Charset charset = Charset.forName("UTF-8");
        // NO_WRAP keeps the output on one line, because a line break would make the header value
        // invalid. For example, the bytes ab encode to YWI=, which gives Bearer YWI=.
        String basic = new String( Base64.encode(token.getBytes(charset), Base64.NO_WRAP),
                charset);
        return String.format(Locale.CHINA, "Bearer %s", basic);
    }
}
