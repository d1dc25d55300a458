/*
 * Immutable holder for the four parts of a share: title, text content, link url and thumbnail
 * bitmap, any of which may be null. Equality and hashing cover all four fields and treat two nulls
 * as equal.
 */
package com.meldenix.gold.share.channel;

import android.graphics.Bitmap;

public final class ShareMessage
{
    private final String content;
    private final String url;
    private final Bitmap thumb;
    private final String title;
    
    public ShareMessage(final String title, final String content, final String url, final Bitmap thumb) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.thumb = thumb;
    }
    
    public ShareMessage() {
        this(null, null, null, null);
    }
    
    public final String getContent() {
        return this.content;
    }
    
    public final Bitmap getThumb() {
        return this.thumb;
    }
    
    public final String getTitle() {
        return this.title;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    /**
     * Null-safe equality: null matches only null; otherwise the first value's equals decides.
     */
    private static boolean sameValue(final Object first, final Object second) {
        return first == null ? second == null : first.equals(second);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShareMessage)) {
            return false;
        }
        final ShareMessage other = (ShareMessage)o;
        return sameValue(this.title, other.title) && sameValue(this.content, other.content)
                && sameValue(this.url, other.url) && sameValue(this.thumb, other.thumb);
    }
    
    /**
     * Combines the four field hashes with multiplier 31 in the same order as equals, using 0 for
     * null; a message with all fields null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = this.title != null ? this.title.hashCode() : 0;
        result = result * 31 + (this.content != null ? this.content.hashCode() : 0);
        result = result * 31 + (this.url != null ? this.url.hashCode() : 0);
        result = result * 31 + (this.thumb != null ? this.thumb.hashCode() : 0);
        return result;
    }
    
    @Override
    public String toString() {
        return "ShareMessage(title=" + this.title + ", content=" + this.content + ", url=" + this.url + ", thumb=" + this.thumb + ")";
    }
}
