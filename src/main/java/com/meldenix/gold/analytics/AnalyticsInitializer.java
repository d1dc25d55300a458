/*
 * Sets up the analytics helper for the app and forwards screen-tracking and server-URL calls to
 * AnalyticsHelperKt. initAnalytics first passes the context, the class-wide sensorUrl, two flags
 * and the device id to initSensors, then runs installation tracking, auto-tracking and user-agent
 * registration in that order. The context given to the constructor is used by initSensors and
 * registerUserAgent, while installation tracking reads the application from
 * CMBGoldApplication.get().
 */
package com.meldenix.gold.analytics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.AnalyticsHelperKt;

public final class AnalyticsInitializer {
    /**
     * The one Companion instance is created in the static block; Companion has no members and a
     * private constructor.
     */
    public static final Companion Companion;

    public static final class Companion {
        private Companion() {
        }

    }

    private final Context context;
    private static String sensorUrl;
    static {
        sensorUrl = "https://analytics.example/sa?project=production";
        Companion = new Companion();
        sensorUrl = "https://analytics.example/sa?project=production";
    }

    public AnalyticsInitializer(Context context) {
        this.context = context;
    }

    public final void initAnalytics() {
        // The device id is looked up at call time through the application's component rather than
        // stored in this class.
        AnalyticsHelperKt.initSensors(this.context, sensorUrl, "prod" != "st", CMBGoldApplication.get().getComponent().getCommonProvider().getDeviceId(), "release" == "debug");
        initApplication();
        initStatistics();
        initWithContext();
    }

    /**
     * A null or empty url returns without calling AnalyticsHelperKt.setServerUrl.
     */
    public final void setServerUrl(String url) {
        CharSequence cs = url;
        int empty = (cs == null || cs.length() == 0) ? 1 : 0;
        if (empty == 0) {
            AnalyticsHelperKt.setServerUrl(url);
        }
    }

    public final void trackClick(View v) {
    }

    public final void trackScreen(Fragment fragment, String title) {
        AnalyticsHelperKt.trackFragment(fragment, title);
    }

    private final void initStatistics() {
        AnalyticsHelperKt.startAutoTrack();
    }

    private final void initWithContext() {
        AnalyticsHelperKt.registerUserAgent(this.context);
    }

    private final void initApplication() {
        AnalyticsHelperKt.trackInstallation(CMBGoldApplication.get());
    }

    
}
