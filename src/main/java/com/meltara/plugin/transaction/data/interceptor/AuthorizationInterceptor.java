/*
 * Adds a bearer Authorization header to each outgoing OkHttp request when the login gate holds a
 * token, then passes the request on down the chain.
 */
package com.meltara.plugin.transaction.data.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.meltara.plugin.transaction.tradeinfo.LoginGate;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

public class AuthorizationInterceptor implements Interceptor {


    @Override public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = LoginGate.instance.getToken();
        // With a null or empty token the request goes out unchanged, with no Authorization header
        // at all.
        if (!TextUtils.isEmpty(token))
            builder.header("Authorization", toBearer(token));
        return chain.proceed(builder.build());
    }


    private String toBearer(String token) {
        Charset CHARSET = Charset.forName("UTF-8");
        // The token is Base64-encoded from its UTF-8 bytes without line breaks before the prefix
        // is added, so a token abc becomes Bearer YWJj.
        String encodedToken = new String(Base64.encode(token.getBytes(CHARSET), Base64.NO_WRAP),
                CHARSET);
        return String.format(Locale.CHINA, "Bearer %s", encodedToken);
    }
}
