/*
 * Holds one WeChat share handler per scene, chat session and moments, plus an intent-based SMS
 * handler, all built by init around their channels. The getters return null until init has run;
 * each call to init rebuilds all three handlers and registers the WeChat ones with the given
 * activity. One static event subscriber is shared by every ShareSdk and is registered on the bus
 * at most once.
 */
package com.meldenix.gold.share;

import android.app.Activity;

import com.meldenix.gold.data.BusEvent;
import com.meldenix.gold.share.channel.SmsShareChannel;
import com.meldenix.gold.share.channel.WeChatMomentsChannel;
import com.meldenix.gold.share.channel.WeChatSessionChannel;
import com.meldenix.gold.share.model.ShareRecord;
import com.meldenix.gold.share.handler.IntentShareHandler;
import com.meldenix.gold.share.handler.WeChatShareHandler;

import org.greenrobot.eventbus.Subscribe;

public class ShareSdk
{
    private static ShareSdk instance;
    private static final EventSubscriber subscriber;
    private WeChatShareHandler wechatMoments;
    private WeChatShareHandler wechatSession;
    private IntentShareHandler smsDispatcher;
    
    static {
        ShareSdk.instance = new ShareSdk();
        subscriber = new EventSubscriber();
    }
    
    private static class EventSubscriber
    {
        /**
         * Stops the shared subscriber from being registered twice, since each ShareActivity
         * creates its own ShareSdk and calls init.
         */
        boolean registered;
        
        EventSubscriber() {
            super();
            this.registered = false;
        }
        
        @Subscribe
        public void onEventMainThread(final ShareRecord shareRecord) {
        }
        
        public void register() {
            if (!this.registered) {
                BusEvent.bus.register(this);
                this.registered = true;
            }
        }
    }
    
    public WeChatShareHandler getWechatMoments() {
        return this.wechatMoments;
    }
    
    public WeChatShareHandler getWechatSession() {
        return this.wechatSession;
    }
    
    public void init(final Activity activity) {
        this.wechatSession = new WeChatShareHandler(new WeChatSessionChannel());
        this.wechatMoments = new WeChatShareHandler(new WeChatMomentsChannel());
        this.smsDispatcher = new IntentShareHandler(new SmsShareChannel(activity));
        this.wechatSession.register(activity);
        this.wechatMoments.register(activity);
        this.smsDispatcher.setContext(activity);
        ShareSdk.subscriber.register();
    }
}
