/*
 * Holds one name string with a getter.
 */
package com.meltara.plugin.information.data.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Label {
    private String name;

    public Label(String name) {
        super();
        this.name = name;
    }

    // 按位掩码填充默认值
    public Label(String name, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask swaps in an empty name, so the no-argument constructor, which passes 1,
        // never leaves the name null.
        this((mask & 1) != 0 ? "" : name);
    }


    public final String getName() {
        return this.name;
    }

    public Label(){
        this((String)null,1,(DefaultConstructorMarker)null);
    }
}
