/*
 * Immutable download URL holder; bit 1 of the mask discards the given URL in favour of null, and
 * the no-argument constructor sets that bit, leaving the URL null.
 */
package com.meldenix.gold.common.datafetch.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DownloadInfo {
    private final String downloadurl;

    public final String getDownloadurl() {
        return downloadurl;
    }

    public DownloadInfo(String downloadurl) {
        this.downloadurl = downloadurl;
    }
    public DownloadInfo() {
        this((String)null, 1, (DefaultConstructorMarker)null);
    }

    public DownloadInfo(String downloadurl, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0?(String)null:downloadurl);
    }
}
