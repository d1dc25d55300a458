/*
 * Immutable holder of a download URL; the mask constructor replaces the argument with null when
 * bit 1 is set, and the no-argument constructor passes mask 1, so new DownloadConfig() has a null
 * URL.
 */
package com.meldenix.gold.common.datafetch.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DownloadConfig {
    private final String downloadurl;

    public final String getDownloadurl() {
        return downloadurl;
    }

    public DownloadConfig(String downloadurl) {
        this.downloadurl = downloadurl;
    }
    public DownloadConfig() {
        this((String)null, 1, (DefaultConstructorMarker)null);
    }

    public DownloadConfig(String downloadurl, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0?(String)null:downloadurl);
    }
}
