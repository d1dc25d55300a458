/*
 * Holds two nullable strings that are set only at construction and read through getFirst and
 * getSecond.
 */
package com.meltara.plugin.signin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StringPair {
    private String first;
    private String second;
    
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
    
    public StringPair(String first, String second, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of i nulls first and bit 2 nulls second; the no-argument constructor passes 3,
        // which leaves both null.
        this((i & 1) != 0 ? null : first, (i & 2) != 0 ? null : second);
    }
    
    public final String getFirst() {
        return this.first;
    }
    
    public final String getSecond() {
        return this.second;
    }
    
    public StringPair() {
        this(null, null, 3, null);
    }
    
}
