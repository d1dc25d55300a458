package com.meldenix.gold.data.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import c.aa;
import c.ac;
import c.u;

import com.meldenix.gold.ipc.AccountHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

public class AuthInterceptor implements u {

    @Override
    public ac a(@NonNull u.a_2 chain) throws IOException {

        aa.a_2 builder = chain.a().e();
        String token = AccountHelper.getUserName();
        if (!TextUtils.isEmpty(token)) {
            builder.a("Authorization", bearerToken(token));
        }
        return chain.a(builder.a());
    }

    private String bearerToken(String token) {
        Charset ascii = Charset.forName("UTF-8");
        String username = new String(Base64.encode(token.getBytes(ascii), Base64.NO_WRAP),ascii);
        return String.format(Locale.CHINA, "Bearer %s", username);
    }
}
