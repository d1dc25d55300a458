package com.meltara.plugin.transaction.data.interceptor;

import android.content.Context;

import b.f.b.g_2;

import c.aa;
import c.ac;
import c.u;

import com.meltara.plugin.transaction.TransactionApp;
import com.meldenix.gold.common.util.HashUtil;
import com.meldenix.gold.common.util.UserAgentUtil;

import java.io.IOException;

public final class SignatureInterceptor implements u {
    public static final Companion Companion = new Companion(null);

    /**
     * Both values come from one clock read. Reading the clock twice could put the signature and
     * the timestamp on different seconds.
     */
    @Override public ac a(u.a_2 chain) throws IOException {
        aa.a_2 builder = chain.a().e();
        //只需要秒，所以除以1000
        long stamp = System.currentTimeMillis()/1000;
        builder.a("encryptData", sign(stamp));
        builder.a("timestamp", String.valueOf(stamp));
        builder.b("User-Agent", UserAgentUtil.getUserAgent((Context) TransactionApp.Companion.getInstance()));
        return chain.a(builder.a());
    }
    /**
     * 签名算法
     */
    private String sign(long stamp) {
        // The signature covers the fixed prefix followed by the decimal seconds, so stamp 1234
        // hashes the prefix plus "1234".
        return HashUtil.hash("YOUR_SIGN_SECRET" + stamp);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }
}
