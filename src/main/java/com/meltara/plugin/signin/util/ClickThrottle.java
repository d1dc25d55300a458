/*
 * Suppresses repeated clicks using one static record of the last accepted view id and click time,
 * shared by every caller in the process.
 */
package com.meltara.plugin.signin.util;

import android.view.View;

public final class ClickThrottle {
    public static final ClickChecker CHECKER = new ClickChecker();
    private static int lastViewId;
    private static long lastClickTime;


    public static final int getLastViewId() {
        return lastViewId;
    }

    public static final void setLastViewId(int viewId) {
        lastViewId = viewId;
    }

    public static final long getLastClickTime() {
        return lastClickTime;
    }

    public static final void setLastClickTime(long clickTime) {
        lastClickTime = clickTime;
    }

    public static final class ClickChecker {
        private ClickChecker() {
        }

        // True when the same view is clicked again within the given interval (ms)
        public final boolean isDoubleClick(View view, long interval) {
            long now = System.currentTimeMillis();
            boolean doubleClick = false;
            // Only accepted clicks update the record, so the window runs from the last accepted
            // click. Example with interval 500: clicks at 0, 300 and 600 ms on one view give
            // false, true, false, since 600 minus 0 is not below 500. Views that share an id,
            // including views with no id, count as the same view.
            if (now - ClickThrottle.getLastClickTime() < interval && ClickThrottle.getLastViewId() == view.getId()) {
                doubleClick = true;
            } else {
                ClickThrottle.setLastClickTime(now);
                ClickThrottle.setLastViewId(view.getId());
            }

            return doubleClick;
        }
    }
}
