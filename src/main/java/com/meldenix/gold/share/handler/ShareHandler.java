/*
 * Base class for share targets: share builds a payload of type T from a ShareMessage through the
 * ShareChannel, then hands it to the subclass's deliver.
 */
package com.meldenix.gold.share.handler;

import com.meldenix.gold.share.channel.ShareChannel;
import com.meldenix.gold.share.channel.ShareMessage;

public abstract class ShareHandler<T> {

    private ShareChannel<T> provider;

    private ShareListener listener;

    public ShareHandler(ShareChannel<T> provider) {
        this.provider = provider;
    }

    /**
     * Share the message
     *
     * @param message  the message you wanna delivery
     * @param listener the share result listener
     */
    public void share(ShareMessage message, ShareListener listener) {

        // Kept before delivery so a subclass can report later failures via getListener.
        this.listener = listener;

        T t = provider.createPayload(message);

        if (t != null) {
            deliver(t);
            return;
        }

        // In share, a null payload is the only failure reported, as ERROR_INVALID.
        if (listener != null) {
            listener.onShareError(ShareError.ERROR_INVALID);
        }
    }

    ShareListener getListener() {
        return listener;
    }

    protected abstract void deliver(T t);
}
