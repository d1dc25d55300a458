/*
 * Double back press detector: each back press calls canGoBack, which returns true only for a press
 * within EXIT_INTERVAL of the previous one.
 */
package com.meldenix.gold.core;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Press back twice to leave: the first press only shows a hint, a second press within two seconds
 * lets the caller go back.
 */
public final class BackPressHandler {
    private static final long EXIT_INTERVAL = 2000L;

    private final Context context;
    private long lastPressTime;

    public BackPressHandler(Context context) {
        this.context = context;
    }

    public final boolean canGoBack() {
        long now = SystemClock.elapsedRealtime();
        // Presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the second returns
        // true; resetting to 0 makes a third press start over.
        if (lastPressTime != 0 && now - lastPressTime < EXIT_INTERVAL) {
            lastPressTime = 0;
            return true;
        }
        lastPressTime = now;
        Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        return false;
    }
}
