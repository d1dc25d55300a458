/*
 * Base for percent-encoders whose subclasses choose, through isSafe, extra characters to leave
 * untouched. escape walks the string one code point at a time for anything it must encode.
 */
package com.talvivex.android.libtc.network.security;

import java.nio.charset.Charset;

/**
 * Percent-encodes a string: ASCII letters, digits and the characters isSafe accepts stay as they
 * are; every other character is written as %XX for each of its bytes in the charset.
 */
public abstract class CharEscaper {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    protected abstract boolean isSafe(char ch);

    public String escape(String value, Charset charset) {
        // A null input yields null, not an encoded string.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        int i = 0;
        while (i < value.length()) {
            char ch = value.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || isSafe(ch)) {
                sb.append(ch);
                i++;
            } else {
                // A surrogate pair is encoded as one code point.
                int end = i + Character.charCount(value.codePointAt(i));
                for (byte b : value.substring(i, end).getBytes(charset)) {
                    // The mask undoes sign extension of negative bytes. For example, the byte 0xC3
                    // gives HEX[0xC] and HEX[3], so é in UTF-8 becomes %C3%A9.
                    sb.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
                }
                i = end;
            }
        }
        return sb.toString();
    }
}
