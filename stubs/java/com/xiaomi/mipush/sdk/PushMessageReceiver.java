// Stand-in for the MiPush SDK's PushMessageReceiver, which no registry serves. onReceive hands what
// the push channel broadcasts to the callbacks the app overrides: a command result (a register
// result also to onReceiveRegisterResult); an arrived notification message, which is shown as a
// notification whose tap comes back here as a click; a click; a pass-through message. A message
// for a topic the app has not subscribed is dropped.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static int nextNotificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.KEY_COMMAND);
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(MiPushClient.KEY_MESSAGE);
        if (command != null) {
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        } else if (message == null || !MiPushClient.isSubscribed(message.getTopic())) {
            Logger.log("dropped " + message);
        } else if (MiPushClient.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            notify(context, message);
            onNotificationMessageArrived(context, message);
        } else if (message.getPassThrough() == 1) {
            onReceivePassThroughMessage(context, message);
        } else {
            onNotificationMessageClicked(context, message);
        }
    }

    private void notify(Context context, MiPushMessage message) {
        String title = "";
        try {
            title = new JSONObject(message.getContent()).getJSONObject("content").optString("title");
        } catch (Exception e) {
            Logger.log("no title in " + message);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("mipush", "push", NotificationManager.IMPORTANCE_DEFAULT));
        int id = nextNotificationId++;
        Intent click = new Intent(MiPushClient.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(MiPushClient.KEY_MESSAGE, message);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Shows only a title, under the app's icon, unlike MiPush, which shows the message's own
        // title and description.
        manager.notify(id, new Notification.Builder(context, "mipush")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
