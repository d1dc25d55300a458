/*
 * Immutable holder of a fragment tag; with bit 1 of the mask set the tag becomes "" rather than
 * null, so new FragmentInfo() yields an empty tag, unlike the URL models.
 */
package com.meldenix.gold.common.datafetch.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FragmentInfo {
    private final String fragmenTag;

    public final String getFragmenTag() {
        return fragmenTag;
    }

    public FragmentInfo(String fragmenTag) {
        this.fragmenTag = fragmenTag;
    }
    public FragmentInfo() {
        this((String)null, 1, (DefaultConstructorMarker)null);
    }

    public FragmentInfo(String fragmenTag, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0?"":fragmenTag);
    }
}
