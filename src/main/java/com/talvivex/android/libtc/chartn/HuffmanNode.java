/*
 * Node of a binary decoding tree: one child per bit, symbols at leaves.
 */
package com.talvivex.android.libtc.chartn;

/**
 * {@hide}
 */
public class HuffmanNode {
    public String value;
    public HuffmanNode zeroChild;
    public HuffmanNode oneChild;

    public boolean isLeaf() {
        return zeroChild == null && oneChild == null;
    }
}
