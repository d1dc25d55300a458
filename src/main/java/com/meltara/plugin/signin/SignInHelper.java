/*
 * Wraps the sign-in broadcast manager so that start-up only has to call init, which registers the
 * alert receiver.
 */
package com.meltara.plugin.signin;

import com.meltara.plugin.signin.broadcast.SignInBroadcastManager;

/**
 * Start-up work of the sign-in plug-in, run once from SignInApplication.onCreate.
 */
public class SignInHelper {
    private final SignInBroadcastManager broadcastManager;

    public SignInHelper(SignInBroadcastManager broadcastManager) {
        this.broadcastManager = broadcastManager;
    }

    public void init() {
        broadcastManager.registerAlertReceiver();
    }
}
