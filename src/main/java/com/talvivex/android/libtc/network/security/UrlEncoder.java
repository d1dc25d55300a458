/*
 * Escapes a string as UTF-8 through the shared CharEscaper, with only the listed URL punctuation
 * reported safe by isSafe.
 */
package com.talvivex.android.libtc.network.security;

import java.nio.charset.Charset;

public class UrlEncoder {

    static CharEscaper escaper = new CharEscaper() {
        @Override
        protected boolean isSafe(char ch) {

            final String safeCharacters = "_.:/?&=;+!@#$()',*";
            return safeCharacters.indexOf(ch) != -1;

        }
    };

    public static String encode(String value) {
        return escaper.escape(value, Charset.forName("UTF-8"));
    }

}
