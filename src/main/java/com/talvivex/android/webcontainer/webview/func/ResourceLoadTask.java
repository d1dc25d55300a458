/*
 * Runnable that sets up the web component for an activity, then loads the manifest and reports
 * progress to a LoadListener. run does its work on whichever thread executes it. The status and
 * manifest callbacks are posted to the main thread and skipped if the activity has finished by
 * then.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.util.Log;

import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.slide.activity.PermissionActivity;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.activity.WebConfig;

import java.util.Map;

public class ResourceLoadTask implements Runnable {

    public static interface LoadListener {
        void onStatus(String status);
        void onComplete();
        void onManifestLoaded(ManifestJson manifest);
    }

    private PermissionActivity activity;
    private ManifestJson manifest;
    private LoadListener callback;

    public ResourceLoadTask(PermissionActivity activity, LoadListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Hands the script name and interface classes to WebFuncInitializer; the overload below passes
     * only the classes.
     */
    public void preloadJsExternalInterfaceText(String jsName, Map<String, Class> param) {
        WebFuncInitializer.preloadJsText(jsName);
        WebFuncInitializer.preloadInterfaces(param);
    }

    public void preloadJsExternalInterfaceText(Map<String, Class> param) {
        WebFuncInitializer.preloadInterfaces(param);
    }

    @Override
    public void run() {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!ViewFunc.isActivityFinished(activity)) {
                    callback.onStatus("");
                }
            }
        });
        // init runs on the calling thread, and onComplete is called there too, not on the main
        // thread. If init throws, onComplete is skipped and the error only logged, but the
        // manifest is still loaded.
        try {
            WebConfig.getInstance()
                                    .getWebComponent()
                                    .init(activity);
            callback.onComplete();
        } catch (Exception e) {
            Log.w("WebLoading", "Init Resources error:" + e.getMessage());
        }

        // Stored in the field that the posted runnable reads.
        manifest = ManifestJson.instance(activity);
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!ViewFunc.isActivityFinished(activity)) {
                    callback.onManifestLoaded(manifest);
                }
            }
        });
    }
}
