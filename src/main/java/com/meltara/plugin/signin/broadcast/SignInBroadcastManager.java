/*
 * Listens for sign-in alert broadcasts and, if the user is logged in, logs them out and can open
 * an alert dialog activity. The outer class holds the context and login manager, and the inner
 * receiver reaches the manager through its enclosing instance. Registration happens as a side
 * effect of constructing the receiver.
 */
package com.meltara.plugin.signin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.ui.base.SignInAlertDialogActivity;
import com.meldenix.gold.common.util.LogUtil;

import java.util.Objects;

public class SignInBroadcastManager {
    private final Context contextField;
    private final LoginManager loginManager;

    public SignInBroadcastManager(Context context, LoginManager loginManager) {
        this.contextField = context;
        this.loginManager = loginManager;
    }

    public void registerAlertReceiver() {
        // The receiver is not stored, because its constructor registers it; each call adds another
        // registration.
        new AlertReceiver(this.contextField);
    }

    public class AlertReceiver extends BroadcastReceiver {
        private Context context;

        public AlertReceiver(Context context) {
            this.context = context;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meltara.plugin.signin.action.alert");
            // Only broadcasters holding this permission can deliver the alert, and the null
            // scheduler runs onReceive on the main thread.
            this.context.registerReceiver(this, filter, "com.meltara.plugin.signin.permission.SIGN_IN_STATE", null);
        }

        @Override
        @RequiresApi(
                api = 19
        )
        public void onReceive(Context receiverContext, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && Objects.equals(action, "com.meltara.plugin.signin.action.alert")) {
                    // A kicked-out alert turns auto-login on before the logged-in check, so the
                    // flag is set even when nobody is logged in.
                    if ("KICKED_OUT".equals(intent.getStringExtra("error_name"))) {
                        SignInBroadcastManager.this.loginManager.setAutoLogin(true);
                    }

                    // When no one is logged in, the alert causes no logout and no dialog.
                    if (SignInBroadcastManager.this.loginManager.isLoggedIn()) {
                        SignInBroadcastManager.this.loginManager.logout();
                        // A missing extra defaults to true, so the dialog shows unless the sender
                        // turns it off.
                        boolean showDialog = intent.getBooleanExtra("show_dialog", true);
                        LogUtil.info("SignInBroadcastManager receive expired broadcast, showDialog:" + showDialog);
                        String message = intent.getStringExtra("message");
                        if (showDialog) {
                            Intent dialogIntent = new Intent(this.context, SignInAlertDialogActivity.class);
                            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an
                            // activity from a context that may not be an activity.
                            dialogIntent.setFlags(268435456);
                            dialogIntent.putExtra("message", message);
                            this.context.startActivity(dialogIntent);
                        }
                    }
                }
            }

        }
    }
}
