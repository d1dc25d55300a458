/*
 * Owns one LoginReceiver built at construction and registers it with the stored Context when
 * registerLoginReceiver is called.
 */
package com.meldenix.gold.core;

import android.content.Context;

public final class LoginReceiverRegistrar{

    private final Context context;
    private final LoginReceiver receiver;

    public LoginReceiverRegistrar(Context context) {
        this.context = context;
        receiver = new LoginReceiver();
    }

    public void registerLoginReceiver() {
        receiver.register(context);
    }

}
