/*
 * Stand-in for the Sensors analytics SDK (not served by a package registry). It sends nothing:
 * events are kept in memory, with the identity and super properties they were tracked under.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAPI {

    public enum DebugMode { DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK }

    public enum AutoTrackEventType { APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK }

    private static SensorsDataAPI instance;

    private String serverUrl;
    private String distinctId;
    private String loginId;
    private boolean logEnabled;
    private final List<AutoTrackEventType> autoTrackEvents = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> events = new ArrayList<>();

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        instance.serverUrl = serverUrl;
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    boolean isLogEnabled() {
        return logEnabled;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrackEvents.addAll(eventTypes);
    }

    public void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    /**
     * Adds no JavaScript bridge to the WebView here, so its pages' events never reach this object;
     * the SDK's method installs such a bridge.
     */
    public void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("distinct_id", loginId != null ? loginId : distinctId);
            JSONObject all = new JSONObject();
            copy(superProperties, all);
            copy(properties, all);
            event.put("properties", all);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (events) {
            events.add(event);
        }
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        // Each call records an event here, while the SDK tracks installation once per install and
        // adds its own channel properties.
        track(eventName, properties);
    }

    public void trackViewScreen(String url, JSONObject properties) {
        // The url is dropped here; the SDK's trackViewScreen records it as the page address ($url)
        // among the properties.
        track("$AppViewScreen", properties);
    }

    void autoTrack(AutoTrackEventType type, Object source) {
        if (autoTrackEvents.contains(type)) {
            JSONObject properties = new JSONObject();
            try {
                properties.put("$element_type", source == null ? null : source.getClass().getName());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            track(type == AutoTrackEventType.APP_CLICK ? "$AppClick" : "$AppViewScreen", properties);
        }
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
