// Stand-in for the MiPush SDK's MiPushClient, which no registry serves. There is no push service:
// registerPush issues this install a registration id (kept in the app's preferences) and hands the
// register result to the app's PushMessageReceiver as the SDK does, by a broadcast to the app;
// topic subscriptions are kept here, and PushMessageReceiver drops topic messages not subscribed.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String KEY_MESSAGE = "key_message";
    static final String KEY_COMMAND = "key_command";

    private static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static volatile String appId;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        Logger.log("registerPush " + id);
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        MiPushCommandMessage result = new MiPushCommandMessage();
        result.setCommand("register");
        result.setCommandArguments(Collections.singletonList(regId));
        result.setResultCode(0);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(KEY_COMMAND, result));
    }

    public static void subscribe(Context context, String topic, String category) {
        // No command result is broadcast for this, so onCommandResult never sees a subscribe;
        // MiPush reports one to the receiver.
        topics.add(topic);
        Logger.log("subscribe " + topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
        Logger.log("unsubscribe " + topic);
    }

    static boolean isSubscribed(String topic) {
        return topic == null || topics.contains(topic);
    }
}
