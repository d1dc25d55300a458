/*
 * Lets page script post a system notification through the object exposed as AndroidNotification.
 * createMessage parses a JSON string and picks a notification id on the calling thread, then
 * builds and posts the notification on the main thread. The notification manager is created lazily
 * inside that posted task and dropped by clean, so the next message after a clean creates it
 * again. Ids come from a static counter that every instance of this class shares.
 */
package com.talvivex.android.webcontainer.webview.a.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import org.json.JSONObject;

/*
* 通知栏
* */
public class NotificationPlus extends PlusImpl {

    /**
     * Shared counter holding the id of the latest notification; it rises by one for each non-cover
     * message, so the first such message gets 1.
     */
    private static int notificationId = 0;
    /**
     * Set once at class load from notificationId, so it holds 0 and is never reassigned; every
     * cover message uses id 0.
     */
    private static int coverNotificationId = notificationId;

    private NotificationManagerCompat notificationManager;

    public NotificationPlus(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidNotification";
    }

    @Override
    public void clean() {
        notificationManager = null;
        super.clean();
    }

    @AndroidWebViewCall
    public void createMessage(String params) {
        JSONObject json = JsonFunc.objectFrom(params);
        final String title = json.optString("title");
        final String message = json.optString("message");
        boolean cover = json.optBoolean("cover");
        final String action = json.optString("action");

        // Cover messages use id 0 and also set the shared counter back to 0, while other messages
        // pre-increment it; after ids 1 and 2, a cover message posts 0 and the next plain message
        // gets 1 again.
        notificationId = cover ? coverNotificationId : ++notificationId;
        // Copied into a final local because the Runnable runs later and must keep this call's id
        // even if later calls move the counter.
        final int id = notificationId;

        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = mWebView.getContext();

                // Created on first use inside the main-thread task and reused after that; clean
                // sets it back to null.
                if (notificationManager == null) {
                    notificationManager = NotificationManagerCompat.from(context);
                }

                PendingIntent pi = null;
                // Only the OpenApp action gets a content intent; any other action leaves pi null.
                if ("OpenApp".equals(action)) {
                    Intent openAppIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // The launch intent of this app's own package is started from a pending
                    // intent, outside any existing activity, so NEW_TASK is added.
                    openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every OpenApp notification
                    // share one PendingIntent, whose extras are refreshed on each call.
                    pi = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                Notification newMessageN = new NotificationCompat.Builder(context)
                        .setContentIntent(pi)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_big))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary_))
                        .setAutoCancel(true)
                        .build();
                // Posting with an id already in use replaces that notification instead of adding a
                // new one.
                notificationManager.notify(id, newMessageN);
            }
        });
    }
}
