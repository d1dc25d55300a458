/*
 * Sends a SendMessageToWX.Req to WeChat through its Open SDK, or reports ERROR_SDK_NOT_READY to
 * the listener when the WeChat app is missing or too old.
 */
package com.meldenix.gold.share.handler;

import android.content.Context;
import android.content.Intent;

import com.meldenix.gold.share.channel.ShareChannel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareHandler extends ShareHandler<SendMessageToWX.Req> {

    private IWXAPI api;

    public WeChatShareHandler(ShareChannel<SendMessageToWX.Req> provider) {
        super(provider);
    }

    /**
     * Must run before share or handleIntent, since this is the only place api is assigned.
     */
    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void deliver(SendMessageToWX.Req req) {

        // Ready means WeChat is installed and its supported API level is at least the SDK's own
        // Build.SDK_INT.
        boolean ready = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
        if (!ready) {
            if (getListener() != null) {
                getListener().onShareError(ShareError.ERROR_SDK_NOT_READY);
            }
        } else {
            api.sendReq(req);
        }
    }

    /**
     * Passes a callback Intent to the SDK, which reports the outcome to the given handler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }
}
