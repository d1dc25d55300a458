/*
 * Receives the sign-in plugin's login and logout broadcasts and re-posts them as in-app LoginEvent
 * and LogoutEvent. register listens for both actions and accepts broadcasts only from senders that
 * hold the sign-in state permission. On login it checks AccountHelper and logs any mismatch, but
 * posts the event either way.
 */
package com.meldenix.gold.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.LogoutEvent;
import com.meldenix.gold.data.LoginEvent;
import com.meldenix.gold.ipc.AccountHelper;

public final class LoginReceiver extends BroadcastReceiver{

    /**
     * Package-private; instances come from LoginReceiverRegistrar.
     */
    LoginReceiver() {
    }

    public final void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meltara.plugin.signin.action.login");
        filter.addAction("com.meltara.plugin.signin.action.logout");
        context.registerReceiver((BroadcastReceiver)this, filter, "com.meltara.plugin.signin.permission.SIGN_IN_STATE", null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or an intent without an action, is ignored; unknown actions fall through
        // the default branch.
        String action = intent != null?intent.getAction():null;
        if(action == null) {
            return;
        } else {
            switch(action) {
                case "com.meltara.plugin.signin.action.logout":
                    (new LogoutEvent()).post();
                    break;
                case "com.meltara.plugin.signin.action.login":
                    if(!AccountHelper.isLoggedIn()) {
                        LogUtil.error("Host receive action:com.meltara.plugin.signin.action.login, but state is not login!!!");
                    }

                    (new LoginEvent()).post();
                    break;
                default:
                    break;
            }

        }
    }
}
