/*
 * Wraps one int set at construction and read back through getValue.
 */
package com.meltara.plugin.signin.model;

public final class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
