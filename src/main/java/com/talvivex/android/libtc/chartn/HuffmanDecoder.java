/*
 * Decodes strings of '0' and '1' characters into text using a fixed prefix code. A singleton
 * builds a binary tree once from two parallel tables, with each code placing the symbol at the
 * same index at the end of its path. Decode then walks the tree bit by bit, appending a symbol and
 * returning to the root each time it reaches a leaf that holds one.
 */
package com.talvivex.android.libtc.chartn;

import android.text.TextUtils;
import android.util.Log;

public class HuffmanDecoder {

    private static final String TAG = HuffmanDecoder.class.getSimpleName();

    private static String[] symbols = {
            "l", "i", "g", "a", "y", "z", "j", "e", "o", "q", "x", "8", "p", "5", "w", "1",
            "k", "2", "c", "4", "r", "3", "v", "#", "u", "n", "$", "t", "h", "f", "b", "s",
            "m", "d", "-", "0", "6", "7", "9"};

    private static String[] codes = {
            "1010101", "1010100", "1000101", "1000100", "110001", "110000", "101011",
            "100011", "100001", "100000", "011111", "11111", "011110", "11110", "011101",
            "11101", "011100", "11100", "011011", "11011", "011010", "11010", "011001",
            "11001", "011000", "010111", "10111", "010110", "10110", "010101",
            "010100", "10100", "10011", "10010", "0100", "0011", "0010", "0001", "0000"
    };

    private static volatile HuffmanDecoder instance;
    private HuffmanNode root = new HuffmanNode();

    private HuffmanDecoder() {
        for (int i = 0, length = codes.length; i < length; i++) {
            addCode(symbols[i], codes[i]);
        }
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance only once the
     * tree is fully built.
     */
    public static HuffmanDecoder getInstance() {
        if (instance == null) {
            synchronized (HuffmanDecoder.class) {
                if (instance == null) {
                    instance = new HuffmanDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * Each '0' or '1' steps to the matching child, creating it if needed, and the value lands on
     * the node reached by the last character. A bad character stops the path and leaves the
     * created nodes without a value. Empty paths are ignored.
     */
    private void addCode(String value, String path) {
        if (TextUtils.isEmpty(path)) return;
        HuffmanNode node = root;
        char[] pathChars = path.toCharArray();
        for (int i = 0, length = pathChars.length, last = pathChars.length - 1; i < length; i++) {
            char pathChar = pathChars[i];
            if (pathChar == '0') {
                if (node.zeroChild == null) {
                    node.zeroChild = new HuffmanNode();
                }
                node = node.zeroChild;
            } else if (pathChar == '1') {
                if (node.oneChild == null) {
                    node.oneChild = new HuffmanNode();
                }
                node = node.oneChild;
            } else {
                Log.e(TAG, "Build HuffmanTree error! path is not equal to '0' or '1'.");
                break;
            }
            if (i == last) node.value = value;
        }
    }

    public String decode(String path) {
        if (TextUtils.isEmpty(path)) return "";
        StringBuilder builder = new StringBuilder();
        HuffmanNode node = root;
        for (char pathChar : path.toCharArray()) {
            if (pathChar == '0' && node.zeroChild != null) {
                node = node.zeroChild;
            } else if (pathChar == '1' && node.oneChild != null) {
                node = node.oneChild;
            } else {
                Log.e(TAG, "decode error! path contains other chars.");
                return "";
            }
            if (node.isLeaf() && node.value != null) {
                builder.append(node.value);
                node = root;
            }
        }
        // Bits left over after the last complete code are dropped.
        return builder.toString();
    }
}
