/*
 * Wraps one nullable Boolean that is read through getFlag.
 */
package com.meltara.plugin.signin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BooleanFlag {
    private Boolean flag;

    public BooleanFlag(Boolean flag) {
        this.flag = flag;
    }

    public BooleanFlag(Boolean bool, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of i replaces the argument with false, so the no-argument constructor yields
        // false, not null.
        this((i & 1) != 0 ? Boolean.valueOf(false) : bool);
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public BooleanFlag() {
        this(null, 1, null);
    }
}
