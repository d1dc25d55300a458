/*
 * Encodes binary data as Base64 with NO_WRAP, giving one line without breaks.
 */
package com.meltara.plugin.signin.util;

import android.util.Base64;

/**
 * Turns binary results (signatures) into text for requests.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
