/*
 * Receives the WeChat SDK's callbacks after a share. onCreate builds a WeChatShareHandler over a
 * session channel, registers this activity, hands it the launch intent with this as the event
 * handler, and then finishes. onResp posts every response on the default EventBus as a
 * ShareRecord. Unless the response is a success or a user cancel, it also reports a send failure
 * through WeChatSessionCallback. Requests arriving through onReq are ignored.
 */
package com.meldenix.gold.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.meldenix.gold.share.WeChatSessionCallback;
import com.meldenix.gold.share.channel.WeChatSessionChannel;
import com.meldenix.gold.share.handler.ShareError;
import com.meldenix.gold.share.handler.WeChatShareHandler;
import com.meldenix.gold.share.model.ShareRecord;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat returns after a share (the SDK calls back <package>.wxapi.WXEntryActivity): the
 * result goes on the bus as a ShareRecord, and a failed send shows the share failure message.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShareHandler handler = new WeChatShareHandler(new WeChatSessionChannel());
        handler.register(this);
        handler.handleIntent(getIntent(), this);
        // finish() follows the handling of the single launch intent, so the activity never shows
        // content of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new ShareRecord(resp.errCode, resp.getType(), resp.errStr));
        // A cancel is posted on the bus like any other result but shows no failure message; every
        // other code that is not ERR_OK does show it.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            new WeChatSessionCallback().onShareError(ShareError.ERROR_SEND_FAILED);
        }
    }
}
