package com.meldenix.gold.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldenix.gold.R;

public class SmsShareChannel extends ShareChannel
{
    private Context context;
    
    @Override
    Object buildPayload(final ShareMessage shareMessage) {
        return this.buildSmsIntent(shareMessage);
    }
    
    public SmsShareChannel(final Context context) {
        this.context = context;
    }
    
    /**
     * Content is not sent. For example, title "Hi" and url "u" give "[" + app name + "] Hi u".
     */
    private String buildBody(final Context context, final String s, final String s2) {
        return "[" + context.getResources().getString(R.string.app_name) + "] " + s + " " + s2;
    }
    
    Intent buildSmsIntent(final ShareMessage shareMessage) {
        // "smsto:" with no number leaves the recipient for the user to choose.
        final Uri parse = Uri.parse("smsto:");
        final Intent intent = new Intent("android.intent.action.SENDTO", parse);
        intent.putExtra("sms_body", this.buildBody(this.context, shareMessage.getTitle(), shareMessage.getUrl()));
        return intent;
    }
}
