package com.meldenix.gold.share.channel;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatMomentsChannel extends ShareChannel
{
    @Override
    public Object buildPayload(final ShareMessage shareMessage) {
        return this.buildTimelineRequest(shareMessage);
    }
    
    /**
     * A new builder per call. The scene is the moments timeline.
     */
    public SendMessageToWX.Req buildTimelineRequest(final ShareMessage shareMessage) {
        return new WXMessageBuilder().buildRequest(SendMessageToWX.Req.WXSceneTimeline, shareMessage);
    }
}
