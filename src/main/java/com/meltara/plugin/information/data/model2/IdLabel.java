/*
 * Immutable pair of an optional position and label, with defaults chosen by a bit mask.
 */
package com.meltara.plugin.information.data.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IdLabel {
    private final Integer position;
    private final String label;

    public IdLabel(Integer position,
               String label) {
        super();
        this.position = position;
        this.label = label;
    }

    // 按位掩码填充默认值
    public IdLabel(Integer position,
                String label,
                int mask,
                DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces position with 0, and bit 2 replaces label with "0". The marker is
        // ignored. Mask 2 with position 4 yields 4 and "0".
        this((mask & 1) != 0 ? Integer.valueOf(0) : position,
                (mask & 2) != 0 ? "0" : label);
    }

    public final Integer getPosition() {
        return this.position;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Mask 3 sets both bits, so this gives position 0 and label "0" rather than nulls.
     */
    public IdLabel() {
        this((Integer)null,(String)null,3,(DefaultConstructorMarker)null);
    }
}
