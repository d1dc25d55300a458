/*
 * Builds an SMS compose intent for a share: an ACTION_SENDTO intent on an empty smsto: address
 * whose sms_body is the app name in brackets followed by the title and the url, so title T and url
 * U give "[<app name>] T U". Content and thumbnail are not used.
 */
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
    
    private String buildBody(final Context context, final String title, final String url) {
        return "[" + context.getResources().getString(R.string.app_name) + "] " + title + " " + url;
    }
    
    Intent buildSmsIntent(final ShareMessage shareMessage) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", this.buildBody(this.context, shareMessage.getTitle(), shareMessage.getUrl()));
        return intent;
    }
}
