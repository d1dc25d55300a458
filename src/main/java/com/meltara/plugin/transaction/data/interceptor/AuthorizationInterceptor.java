package com.meltara.plugin.transaction.data.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import c.aa;
import c.ac;
import c.u;

import com.meltara.plugin.transaction.tradeinfo.LoginGate;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

public class AuthorizationInterceptor implements u {


    @Override public ac a(@NonNull u.a_2 chain) throws IOException {
        aa.a_2 builder = chain.a().e();
        String token = LoginGate.instance.getToken();
        // When the token is null or empty, the request goes on without an Authorization value.
        if (!TextUtils.isEmpty(token))
            builder.a("Authorization", toBearer(token));
        return chain.a(builder.a());
    }


    /**
     * The token is Base64-encoded from UTF-8 without line breaks, so "ab" becomes "Bearer YWI=".
     */
    private String toBearer(String token) {
        Charset CHARSET = Charset.forName("UTF-8");
        String encodedToken = new String(Base64.encode(token.getBytes(CHARSET), Base64.NO_WRAP),
                CHARSET);
        return String.format(Locale.CHINA, "Bearer %s", encodedToken);
    }
}
