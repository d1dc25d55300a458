/*
 * Turns WeChat chat-session share errors into long toasts: a not-ready SDK shows
 * share_msg_no_install_weixin, a send failure or invalid message shows share_msg_failed, and null
 * or any other error shows nothing.
 */
package com.meldenix.gold.share;

import com.meldenix.gold.R;
import com.meldenix.gold.share.handler.ShareError;
import com.meldenix.gold.share.handler.ShareListener;

public final class WeChatSessionCallback implements ShareListener
{
    public WeChatSessionCallback() {
    }
    
    @Override
    public void onShareError(final ShareError shareError) {
        if (shareError != null) {
            switch (shareError) {
                case ERROR_SDK_NOT_READY: {
                    // Goes through the companion's application context because ShareActivity
                    // finishes right after starting the share.
                    ShareActivity.companion.showToast(R.string.share_msg_no_install_weixin);
                    break;
                }
                case ERROR_SEND_FAILED:
                case ERROR_INVALID: {
                    ShareActivity.companion.showToast(R.string.share_msg_failed);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
