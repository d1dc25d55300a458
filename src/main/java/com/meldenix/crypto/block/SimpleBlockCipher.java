/*
 * Final subclass built with the one-argument constructor, so padded stays false.
 */
package com.meldenix.crypto.block;

public final class SimpleBlockCipher extends BlockCipher {

    public SimpleBlockCipher(int blockSize) {
        super(blockSize);
    }
}
