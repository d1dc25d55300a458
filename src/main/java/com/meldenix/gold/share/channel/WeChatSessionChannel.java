package com.meldenix.gold.share.channel;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatSessionChannel extends ShareChannel
{
    @Override
    public Object buildPayload(final ShareMessage shareMessage) {
        return this.buildSessionRequest(shareMessage);
    }
    
    /**
     * A new builder per call. The scene is a chat session.
     */
    public SendMessageToWX.Req buildSessionRequest(final ShareMessage shareMessage) {
        return new WXMessageBuilder().buildRequest(SendMessageToWX.Req.WXSceneSession, shareMessage);
    }
}
