package com.meldenix.crypto.util;

/**
 * Bit operations for Integer (32 bits).
 */
public class IntBits {

    /**
     * Left-rotate of int value.
     *
     * @param i input value
     * @param distance distance
     * @return Left-rotate of the input value
     */
    public static int rotateLeft(int i, int distance) {
        // Only the low five bits of distance count. A negative distance rotates right.
        return Integer.rotateLeft(i, distance);
    }
}
