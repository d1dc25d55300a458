package com.meldenix.gold.share.channel;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatSessionChannel extends ShareChannel
{
    @Override
    public Object buildPayload(final ShareMessage shareMessage) {
        return this.buildSessionRequest(shareMessage);
    }
    
    /**
     * A new builder per call. Scene 0 is what this session channel sends.
     */
    public SendMessageToWX.Req buildSessionRequest(final ShareMessage shareMessage) {
        return new WXMessageBuilder().buildRequest(0, shareMessage);
    }
}
