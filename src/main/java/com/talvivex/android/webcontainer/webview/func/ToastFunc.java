/*
 * Shows a short toast from any thread. The toast is always created and shown on the main thread
 * through ThreadFunc.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.content.Context;
import android.widget.Toast;

import com.talvivex.android.libtc.common.ThreadFunc;

/**
 * Shows a short toast from any thread.
 */
public class ToastFunc {

    public static void show(final Context context, final String message) {
        // Toasts must be created on the main thread, so the call is posted there even when the
        // caller is already on it.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
