/*
 * Final subclass that passes block size and padded flag straight through.
 */
package com.meldenix.crypto.block;

public final class FlaggedBlockCipher extends BlockCipher{

    public FlaggedBlockCipher(int blockSize, boolean padded) {
        super(blockSize, padded);
    }
}
