/*
 * Non-final subclass that passes block size and padded flag straight through.
 */
package com.meldenix.crypto.block;

public class PaddedBlockCipher extends BlockCipher {

    public PaddedBlockCipher(int blockSize, boolean padded) {
        super(blockSize, padded);
    }
}
