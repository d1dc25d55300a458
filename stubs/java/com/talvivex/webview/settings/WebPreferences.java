// Stand-in for the Crosswalk-like web view SDK (XWalkPreferences): process-wide switches of the
// external web view, kept in memory.
package com.talvivex.webview.settings;

import java.util.HashMap;
import java.util.Map;

public class WebPreferences {

    private static final Map<String, Boolean> values = new HashMap<>();

    public static synchronized void setValue(String key, boolean enabled) {
        // Only stored here; XWalkPreferences applies it to the engine.
        values.put(key, enabled);
    }
}
