/*
 * Abstract base that stores a block size, which must lie between 1 and 255 inclusive, and a padded
 * flag that subclasses set.
 */
package com.meldenix.crypto.block;

public abstract class BlockCipher {

    protected final boolean padded;
    protected final int blockSize;

    public BlockCipher(int blockSize) {
        // Rejects zero, negatives and 256 or more; for example 16 passes and 256 throws.
        if (blockSize <= 0 || blockSize >= 256) {
            throw new IllegalArgumentException(String.format("Illegal block size %d.", blockSize));
        }
        this.padded = false;
        this.blockSize = blockSize;
    }

    public BlockCipher(int blockSize, boolean padded) {
        if (blockSize <= 0 || blockSize >= 256) {
            throw new IllegalArgumentException(String.format("Illegal block size %d.", blockSize));
        }
        this.blockSize = blockSize;
        this.padded = padded;
    }
}
