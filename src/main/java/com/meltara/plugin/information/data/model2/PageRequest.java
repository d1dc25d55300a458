/*
 * Carries page, size and sort key for a paged query, fixed at construction, with mask-driven
 * defaults.
 */
package com.meltara.plugin.information.data.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PageRequest {
    private final Integer page;
    private final Integer size;
    private final String sortKey;

    public PageRequest(Integer page, Integer size, String sortKey) {
        super();
        this.page = page;
        this.size = size;
        this.sortKey = sortKey;
    }

    // 按位掩码填充默认值
    public PageRequest(Integer page,
                Integer size,
                String sortKey,
                int mask,
                DefaultConstructorMarker marker) {
        // Each mask bit substitutes a default: bit 1 gives page 0, bit 2 gives size 0 and bit 4
        // gives sort key "0". Mask 5 with page 3, size 20 and key name yields 0, 20 and "0".
        this((mask & 1) != 0 ? Integer.valueOf(0) : page,
                (mask & 2) != 0 ? Integer.valueOf(0) : size,
                (mask & 4) != 0 ? "0" : sortKey);
    }

    public final Integer getPage() {
        return this.page;
    }

    public final Integer getSize() {
        return this.size;
    }

    public final String getSortKey() {
        return this.sortKey;
    }
    
    public PageRequest() {
        // Mask 7 sets all three bits, so every field takes its default instead of null.
        this((Integer)null,(Integer)null,(String)null,7,(DefaultConstructorMarker)null);
    }
}
