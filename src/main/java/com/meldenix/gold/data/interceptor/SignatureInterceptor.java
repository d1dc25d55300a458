package com.meldenix.gold.data.interceptor;

import c.aa;
import c.ac;
import c.u;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.StringUtilsKt;
import com.meldenix.gold.common.util.UserAgent;
import com.meldenix.gold.ipc.AccountHelper;

import java.io.IOException;

/**
 * 在每个请求中增加签名
 *
 */
public final class SignatureInterceptor implements u {

    public static final Companion companion = new Companion();

    @Override
    public ac a(u.a_2 chain) throws IOException {

        aa.a_2 builder = chain.a().e();

        long timestamp = System.currentTimeMillis() / 1000;
        builder.a("encryptData", sign(timestamp));
        builder.a("timestamp", String.valueOf(timestamp));
        builder.a("deviceId", AccountHelper.getPhoneNumber());
        builder.b("User-Agent", UserAgent.getUserAgent(CMBGoldApplication.get()));

        ac response = chain.a(builder.a());
        return response;
    }

    public static final class Companion {
        private Companion() {
        }
    }


    private String sign(long timestamp) {
        return StringUtilsKt.md5("SIGNATURE_SALT_PLACEHOLDER" + timestamp);
    }
}
