/*
 * Returns a new array holding the same longs, or null when given null.
 */
package com.meldenix.crypto.util;

public final class LongArrays {

    public static long[] copy(long[] a) {
        long[] copy = null;
        if (a != null) {
            copy = new long[a.length];
            System.arraycopy(a, 0, copy, 0, a.length);
        }
        return copy;
    }
}
