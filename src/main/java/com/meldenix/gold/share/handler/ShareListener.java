package com.meldenix.gold.share.handler;

/**
 * Receives only failures; nothing here reports a successful share.
 */
public interface ShareListener {

    /**
     *
     * @param error share error type
     */
    void onShareError(ShareError error);
}
