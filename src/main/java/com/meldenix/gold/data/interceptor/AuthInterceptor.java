/*
 * Adds an Authorization header to each outgoing request when AccountHelper holds a token, and
 * passes the request on unchanged when it does not.
 */
package com.meldenix.gold.data.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.meldenix.gold.ipc.AccountHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        String token = AccountHelper.getToken();
        // A null or empty token skips the header, so requests made before sign-in go out without
        // one.
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", bearerToken(token));
        }
        return chain.proceed(builder.build());
    }

    private String bearerToken(String token) {
        Charset utf8 = Charset.forName("UTF-8");
        // NO_WRAP keeps the Base64 text on a single line, because a line break would break the
        // header value; for example, token "abc" becomes "Bearer YWJj".
        String encodedToken = new String(Base64.encode(token.getBytes(utf8), Base64.NO_WRAP),utf8);
        return String.format(Locale.CHINA, "Bearer %s", encodedToken);
    }
}
