/*
 * Tells listeners that one information section changed by sending a broadcast from the supplied
 * Context. Each send builds a new Intent, tags it with its section type and sends it at once, so
 * nothing is batched and no state is kept beyond the Context.
 */
package com.meldenix.gold.ipc;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * All four broadcasts share the action "action_information". Receivers tell them apart only by
 * the key_type extra: "news", "calendar", "analysis" or "school".
 */
public class InformationBroadcaster {
    /**
     * Kept for the broadcaster's whole lifetime; if an Activity is passed, it stays reachable as
     * long as this object does.
     */
    private final Context context;

    public InformationBroadcaster(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 若新闻发生变化，请发送此广播
     */
    public void sendNewsBroadcast() {
        Log.d("InformationHelper", "send information news");
        // All four methods use this action string, so changing it in one place only would cut that
        // section off from receivers filtering on it.
        Intent intent = new Intent("action_information");
        intent.putExtra("key_type", "news");
        context.sendBroadcast(intent);
    }


    /**
     * 若日历发生变化，请发送此广播
     */
    public void sendCalendarBroadcast() {
        Log.d("InformationHelper", "send information calendar");
        Intent intent = new Intent("action_information");
        intent.putExtra("key_type", "calendar");
        context.sendBroadcast(intent);
    }


    /**
     * 若金料学院发生变化，请发送此广播
     */
    public void sendSchoolBroadcast() {
        Log.d("InformationHelper", "send information school");
        Intent intent = new Intent("action_information");
        intent.putExtra("key_type", "school");
        context.sendBroadcast(intent);
    }

    /**
     * 跳转到行情分析时发送此广播
     */
    public void sendAnalysisBroadcast() {
        Log.d("InformationHelper", "send information analysis");
        Intent intent = new Intent("action_information");
        intent.putExtra("key_type", "analysis");
        context.sendBroadcast(intent);
    }
}
