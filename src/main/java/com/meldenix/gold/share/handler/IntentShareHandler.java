/*
 * Share handler that delivers an Intent payload by starting it from an Activity; setContext must
 * receive an Activity before share is called, because deliver casts it.
 */
package com.meldenix.gold.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meldenix.gold.share.channel.ShareChannel;

/**
 * The intentHandler use System Intent to extend to third-parties
 */

public class IntentShareHandler extends ShareHandler<Intent> {

    private Context context;

    public IntentShareHandler(ShareChannel<Intent> provider) {
        super(provider);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void deliver(Intent intent) {
        ((Activity) context).startActivityForResult(intent, 1001);
    }
}
