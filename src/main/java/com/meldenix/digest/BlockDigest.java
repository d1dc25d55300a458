/*
 * Splits input into 4-byte words for a subclass, which stores each word through processBlock and
 * folds full blocks in with compress. finish pads the message, passes its length and forces a last
 * compress. reset should follow before the next message.
 */
package com.meldenix.digest;

/**
 * 块摘要
 */
public abstract class BlockDigest {
    private final byte[] buffer = new byte[4];
    private int bufferPos = 0;
    /**
     * Counts bytes rather than bits; finish multiplies it by 8.
     */
    private long bitCount;

    protected BlockDigest() {
    }

    public void update(byte b) {
        buffer[bufferPos++] = b;
        if (bufferPos == buffer.length) {
            processBlock(buffer, 0);
            bufferPos = 0;
        }
        bitCount += 1L;
    }

    public void update(byte[] in, int offset, int length) {
        for (; bufferPos != 0 && length > 0; length--) {
            update(in[offset]);
            offset++;
        }

        // Whole words skip the buffer only once it is empty. The strict > sends the last full word
        // to the byte loop: 8 bytes give one direct word and four buffered bytes.
        for (; length > buffer.length; length -= buffer.length) {
            processBlock(in, offset);
            offset += buffer.length;
            bitCount += buffer.length;
        }
        for (; length > 0; length--) {
            update(in[offset]);
            offset++;
        }
    }

    public void finish() {
        long bitLength = bitCount << 3;

        // The 0x80 marker and then zeros fill up to a word boundary. These bytes also raise the
        // count, so the length is captured first.
        update((byte) 128);
        while (bufferPos != 0) {
            update((byte) 0);
        }
        processLength(bitLength);

        compress();
    }

    public void reset() {
        bitCount = 0L;
        bufferPos = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    protected abstract void processLength(long bitLength);

    protected abstract void processBlock(byte[] data, int offset);

    protected abstract void compress();
}
