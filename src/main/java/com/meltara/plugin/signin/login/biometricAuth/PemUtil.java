/*
 * Turns PEM-armoured key text into raw DER bytes by dropping the armour lines and whitespace and
 * Base64-decoding the rest.
 */
package com.meltara.plugin.signin.login.biometricAuth;

import android.util.Base64;

/**
 * Reads the key bytes out of a PEM text ("-----BEGIN ...-----", Base64 body, "-----END ...-----").
 */
public final class PemUtil {
    public static final PemUtil instance = new PemUtil();

    private PemUtil() {
    }

    public byte[] decodePem(String pem) {
        // Removes every dashed marker made of capitals and spaces, then all whitespace including
        // line breaks, leaving only Base64 text; Base64.decode throws IllegalArgumentException if
        // that text is malformed.
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return Base64.decode(body, Base64.DEFAULT);
    }
}
