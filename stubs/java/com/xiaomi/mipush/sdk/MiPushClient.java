// Stand-in for the MiPush SDK's MiPushClient, which no registry serves: registration and topic
// calls are recorded locally; no push service is contacted.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static volatile String appId;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        Logger.log("registerPush " + id);
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
        Logger.log("subscribe " + topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
        Logger.log("unsubscribe " + topic);
    }
}
