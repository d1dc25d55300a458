package com.meldenix.crypto.util;

/**
 * Conversion functions between int and byte array.
 */
public abstract class IntBytes {

    /**
     * Writes the int value into bytes, big-endian.
     *
     * @param in   the int value need to be marshalled.
     * @param buff the destination buffer.
     * @param off  offset for the destination buffer.
     */
    public static void writeInt(int in, byte[] buff, int off) {
        // Writes the most significant byte first: 0x01020304 becomes 01 02 03 04. buff must hold
        // at least off+4 bytes.
        buff[off++] = (byte) (in >>> 24);
        buff[off++] = (byte) (in >>> 16);
        buff[off++] = (byte) (in >>> 8);
        buff[off++] = (byte) in;
    }
}
