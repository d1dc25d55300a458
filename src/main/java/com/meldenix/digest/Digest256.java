/*
 * Computes a 256-bit hash. Each 4-byte word is packed big-endian into a 16-word block, and each
 * full block is expanded and run through 64 rounds over eight state words. BlockDigest drives the
 * calls: processBlock fills the block, processLength writes the 64-bit bit length into words 14
 * and 15, and compress folds the block into state and empties it. digest finishes the message,
 * copies the eight state words out as 32 bytes and resets, so one instance can hash several
 * messages in turn.
 */
package com.meldenix.digest;

import com.meldenix.crypto.util.IntBytes;

/**
 * @DESC: Hash算法256位
 */
public class Digest256 extends BlockDigest {
    /**
     * 初始值（哈希值）
     */
    private int[] state;
    /**
     * 当前消息块的字([0]-[15])
     */
    private int[] block;
    /**
     * 扩展字数组W[0]-W[67]
     */
    private int[] w;

    /**
     * 常量
     */
    private static final int[] K = new int[64];
    /**
     * 扩展字数组W'[0]-W'[63]
     */
    private int[] wPair;
    /**
     * Number of words held in block. processBlock calls compress when it reaches 16, and compress
     * sets it back to 0.
     */
    private int wCount;

    static {
        // K[i] is a constant rotated left by i. At i = 0 the shift by 32 is a shift by 0 in Java,
        // so the value is unchanged. From 16 on, the rotation count is i mod 32.
        for (int i = 0; i < 16; i++) {
            K[i] = (0x79CC4519 << i) | (0x79CC4519 >>> 32 - i);
        }
        for (int i = 16; i < 64; i++) {
            K[i] = (0x7A879D8A << i % 32) | (0x7A879D8A >>> 32 - i % 32);
        }
    }

    /**
     * The arrays must exist before reset, because reset writes the eight initial state words.
     */
    public Digest256() {
        state = new int[8];
        block = new int[16];
        w = new int[68];
        wPair = new int[64];
        reset();
    }

    @Override
    public void reset() {
        super.reset();
        state[0] = 0x7380166f;
        state[1] = 0x4914b2b9;
        state[2] = 0x172442d7;
        state[3] = 0xda8a0600;
        state[4] = 0xa96f30bc;
        state[5] = 0x163138aa;
        state[6] = 0xe38dee4d;
        state[7] = 0xb0fb0e4e;
        // Drops a partly filled block; BlockDigest.reset clears only the byte buffer.
        wCount = 0;
    }

    /**
     * 消息摘要方法
     *
     * @param out    输出数据
     * @param offset 偏移位置
     * @return 固定的报文摘要长度（32）
     */
    public int digest(byte[] out, int offset) {
        finish();
        IntBytes.writeInt(state[0], out, offset + 0);
        IntBytes.writeInt(state[1], out, offset + 4);
        IntBytes.writeInt(state[2], out, offset + 8);
        IntBytes.writeInt(state[3], out, offset + 12);
        IntBytes.writeInt(state[4], out, offset + 16);
        IntBytes.writeInt(state[5], out, offset + 20);
        IntBytes.writeInt(state[6], out, offset + 24);
        IntBytes.writeInt(state[7], out, offset + 28);

        // Leaves the instance ready for the next message. out needs 32 bytes from offset.
        reset();

        return 32;
    }

    @Override
    protected void processBlock(byte[] data, int offset) {
        block[wCount] = ((data[(offset++)] & 0xFF) << 24 | (data[(offset++)] & 0xFF) << 16
                | (data[(offset++)] & 0xFF) << 8 | data[(offset++)] & 0xFF);

        wCount += 1;

        if (wCount >= 16) {
            compress();
        }
    }

    @Override
    protected void processLength(long bitLength) {
        // With 15 words present the two length words no longer fit, so word 15 is zeroed and an
        // extra block is compressed. For example, a 56-byte message grows to 57 bytes with the
        // 0x80 marker and is padded to 60 bytes, which is 15 words.
        if (wCount > 14) {
            block[wCount] = 0;
            wCount += 1;

            compress();
        }
        // Zero-fills up to word 14, then writes the high and low length words. This leaves wCount
        // at 16 for the compress that finish calls.
        while (wCount < 14) {
            block[wCount] = 0;
            wCount += 1;
        }

        block[(wCount++)] = ((int) (bitLength >>> 32));
        block[(wCount++)] = ((int) bitLength);
    }


    /**
     * 迭代压缩
     */
    @Override
    protected void compress() {
        for (int i = 0; i < 16; i++) {
            w[i] = block[i];
        }
        // Expands 16 words to 68. Word i mixes words i-16, i-9 and i-3 (rotated left 15) through
        // sigma1, then XORs in word i-13 (rotated left 7) and word i-6.
        for (int i = 16; i < 68; i++) {
            int w3 = w[(i - 3)];
            w3 = w3 >>> 17 | w3 << 15;
            int w13 = w[(i - 13)];
            w13 = w13 >>> 25 | w13 << 7;
            w[i] = (sigma1(w3 ^ w[(i - 9)] ^ w[(i - 16)]) ^ w13 ^ w[(i - 6)]);
        }

        // wPair[i] uses w[i+4], which is why 68 expanded words are needed for 64 rounds.
        for (int i = 0; i < 64; i++) {
            wPair[i] = (w[i] ^ w[(i + 4)]);
        }
        int A = state[0];
        int B = state[1];
        int C = state[2];
        int D = state[3];
        int E = state[4];
        int F = state[5];
        int G = state[6];
        int H = state[7];

        // The first 16 rounds use plain XOR for both logic functions; rounds 16 to 63 switch to
        // majority and choose.
        for (int i = 0; i < 16; i++) {
            int rotA12 = A << 12 | A >>> 20;
            // t1 is (A<<<12) + E + K[i] rotated left 7 and feeds tt2; ss1 = t1 ^ (A<<<12) feeds
            // tt1.
            int t1 = rotA12 + E + K[i];
            t1 = t1 >>> 25 | t1 << 7;
            int ss1 = t1 ^ rotA12;

            int wP = wPair[i];

            int tt1 = xor3(A, B, C) + D + ss1 + wP;
            int tt2 = xorRound2(E, F, G) + H + t1 + w[i];

            // Registers shift down one place, with B rotated left 9 into C and F rotated left 19
            // into G.
            D = C;
            C = B >>> 23 | B << 9;
            B = A;
            A = tt1;
            H = G;
            G = F << 19 | F >>> 13;
            F = E;
            E = sigma0(tt2);
        }
        for (int i = 16; i < 64; i++) {
            int rotA12 = A << 12 | A >>> 20;
            int t1 = rotA12 + E + K[i];
            t1 = t1 >>> 25 | t1 << 7;
            int ss1 = t1 ^ rotA12;

            int wP = wPair[i];

            int tt1 = majority(A, B, C) + D + ss1 + wP;
            int tt2 = choose(E, F, G) + H + t1 + w[i];

            D = C;
            C = B >>> 23 | B << 9;
            B = A;
            A = tt1;
            H = G;
            G = F << 19 | F >>> 13;
            F = E;
            E = sigma0(tt2);
        }
        // The new state is the round output XORed with the previous state.
        state[0] ^= A;
        state[1] ^= B;
        state[2] ^= C;
        state[3] ^= D;
        state[4] ^= E;
        state[5] ^= F;
        state[6] ^= G;
        state[7] ^= H;

        wCount = 0;
    }

    /**
     * sigma0
     *
     * @param x word
     * @return [x循环左移9]异或x异或[x循环左移17]
     */
    private int sigma0(int x) {
        return (x << 9 | x >>> 23) ^ x ^ (x << 17 | x >>> 15);
    }

    /**
     * sigma1
     *
     * @param x word
     * @return [x循环左移15]异或x异或[x循环左移23]
     */
    private int sigma1(int x) {
        return (x << 15 | x >>> 17) ^ x ^ (x << 23 | x >>> 9);
    }

    /**
     * 异或
     *
     * @param x,y,z
     * @return x异或y异或z
     */
    private int xor3(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * 逻辑函数
     *
     * @param x,y,z
     * @return (x&y)|(x&z)|(y&z)
     */
    private int majority(int x, int y, int z) {
        return x & y | x & z | y & z;
    }

    /**
     * 逻辑函数2
     *
     * @param x,y,z
     * @return x异或y异或z
     */
    private int xorRound2(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * 逻辑函数3
     *
     * @param x,y,z
     * @return (x&y)|(~x&z)
     */
    private int choose(int x, int y, int z) {
        return x & y | ~x & z;
    }
}
