/*
 * Stores the application context for the cmb module and initializes the web core on an AsyncTask
 * background thread. That task registers CmbImpl under the AndroidCmbFeature interface name and
 * passes along the module's plugin script. When it finishes, onPostExecute preloads the WebView
 * manager on the main thread. getDataFetcher lazily builds one DataFetcherImpl from the stored
 * context, so initialize must run first or the fetcher is built with null.
 */
package com.talvivex.android.cmb;

import android.content.Context;
import android.os.AsyncTask;

import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.DataFetcherImpl;
import com.talvivex.android.applib.TalvivexApp;
import com.talvivex.android.cmb.constant.Constant;
import com.talvivex.android.cmb.plugin.CmbImpl;
import com.talvivex.android.webcontainer.activity.WebViewFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class App {
    private static Context sContext;
    private static DataFetcher iDataFetcher;

    public static void initialize(Context appContext) {
        sContext = appContext;
        // If this weak reference is cleared before the task runs, initialize receives null and
        // TalvivexApp.setupCore skips its core setup.
        WeakReference<Context> contextRef = new WeakReference<Context>(appContext);
        AsyncTask<Void, Void, Void> initializeTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Map<String,Class> map = new HashMap<>();
                // HomeActivity.initExtraResourcesInBackground registers CmbImpl under the same
                // interface name.
                map.put("AndroidCmbFeature", CmbImpl.class);
                TalvivexApp.instance().initialize(contextRef.get(),map, Constant.plugins());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                WebViewFragment.preLoadWebViewManager(true);
            }
        };
        initializeTask.execute();
    }

    public static Context get() {
        return sContext;
    }

    public static DataFetcher getDataFetcher() {
        // The lazy check is not synchronized, so simultaneous first calls from two threads can
        // each build a fetcher.
        if (iDataFetcher == null) {
            iDataFetcher = new DataFetcherImpl(sContext);
        }
        return iDataFetcher;
    }
}
