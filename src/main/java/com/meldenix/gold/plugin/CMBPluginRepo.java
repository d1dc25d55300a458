/*
 * Loads the bundled plugin descriptions from the plugins.json asset and caches them in memory,
 * giving callers a new copy on each call. Access is synchronized on the cached list, so concurrent
 * first calls parse the asset only once.
 */
package com.meldenix.gold.plugin;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CMBPluginRepo {

    private final List<CMBPluginInfo> pluginInfoList = new ArrayList<>();
    private Context context;

    public CMBPluginRepo(Context context) {
        this.context = context;
    }

    @NonNull
    List<CMBPluginInfo> internalPluginInfoList() {
        synchronized (pluginInfoList) {
            List<CMBPluginInfo> tempList = new ArrayList<>();
            // A read is attempted whenever the cache is empty, so a missing or empty plugins.json
            // is read again on every call.
            if (!pluginInfoList.isEmpty()) {
                tempList.addAll(pluginInfoList);
            } else {
                try (InputStreamReader instream = new InputStreamReader(context.getAssets().open("plugins.json"), "UTF-8")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<CMBPluginInfo>>() {
                    }.getType();
                    // Gson returns null for an empty asset; addAll then throws, and the catch
                    // turns that into an empty result.
                    List<CMBPluginInfo> list = gson.fromJson(instream, type);
                    pluginInfoList.clear();
                    pluginInfoList.addAll(list);
                    tempList.addAll(list);
                } catch (Exception e) {
                    // an unreadable plugins.json leaves the list empty
                }
            }
            return tempList;
        }
    }

}
