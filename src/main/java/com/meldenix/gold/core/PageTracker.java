/*
 * Holds one start time; stop logs the milliseconds elapsed since start and then resets it, so
 * start and stop calls should alternate.
 */
package com.meldenix.gold.core;

import android.os.SystemClock;

import com.meldenix.gold.common.util.LogUtil;

/**
 * Measures how long the main screen stays in the foreground: start on resume, stop on pause.
 */
public final class PageTracker {
    private long startTime;

    public PageTracker() {
    }

    public final void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public final void stop() {
        // Zero means not started, so a stop with no start, or a second stop, logs nothing; a start
        // at 5000 and a stop at 8200 log 3200 ms.
        if (startTime != 0) {
            LogUtil.info("main page shown for " + (SystemClock.elapsedRealtime() - startTime) + " ms");
            startTime = 0;
        }
    }
}
