package com.meldenix.gold.share.channel;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatMomentsChannel extends ShareChannel
{
    @Override
    public Object buildPayload(final ShareMessage shareMessage) {
        return this.buildTimelineRequest(shareMessage);
    }
    
    /**
     * A new builder per call. Scene 1 is what this moments channel sends.
     */
    public SendMessageToWX.Req buildTimelineRequest(final ShareMessage shareMessage) {
        return new WXMessageBuilder().buildRequest(1, shareMessage);
    }
}
