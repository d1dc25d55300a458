/*
 * Checks Digest256 against two fixed vectors: the three bytes of "abc" and a 64-byte message. Each
 * is hashed in a single update, and the result is compared as the uppercase hex that HexCodec
 * produces.
 */
package com.meldenix.digest;

import static org.junit.Assert.assertEquals;

import com.meldenix.crypto.util.HexCodec;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Digest256Test {

    private static String sm3(byte[] message) {
        Digest256 digest = new Digest256();
        digest.update(message, 0, message.length);
        // The digest fills 32 bytes, written from offset 0 of out.
        byte[] out = new byte[32];
        digest.digest(out, 0);
        return HexCodec.toHex(out);
    }

    @Test
    public void hashesTheStandardVectors() {
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0",
                sm3("abc".getBytes(StandardCharsets.US_ASCII)));
        StringBuilder sixtyFour = new StringBuilder();
        // Sixteen repetitions of the four letters give 16 × 4 = 64 bytes of input.
        for (int i = 0; i < 16; i++) {
            sixtyFour.append("abcd");
        }
        assertEquals("DEBE9FF92275B8A138604889C18E5A4D6FDB70E5387E5765293DCBA39C0C5732",
                sm3(sixtyFour.toString().getBytes(StandardCharsets.US_ASCII)));
    }
}
