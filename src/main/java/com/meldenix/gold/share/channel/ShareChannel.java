/*
 * Base for turning a ShareMessage into a payload for one channel: createPayload returns null
 * unless title, content and url are all non-null and non-empty, and only then calls the subclass
 * builder. The thumbnail is not checked.
 */
package com.meldenix.gold.share.channel;

import android.text.TextUtils;

public abstract class ShareChannel<T>
{
    public T createPayload(final ShareMessage shareMessage) {
        if (this.isValid(shareMessage)) {
            return this.buildPayload(shareMessage);
        }
        return null;
    }
    
    abstract T buildPayload(final ShareMessage shareMessage);
    
    protected boolean isValid(final ShareMessage shareMessage) {
        return shareMessage != null && !TextUtils.isEmpty(shareMessage.getTitle()) && !TextUtils.isEmpty(shareMessage.getContent()) && !TextUtils.isEmpty(shareMessage.getUrl());
    }
}
