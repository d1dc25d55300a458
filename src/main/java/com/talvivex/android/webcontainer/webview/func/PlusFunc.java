/*
 * Injects window.plus into a frame in two stages. loadPlusScript first defines the
 * AndroidPreload_* globals with device, screen and manifest values. It then appends the bridge
 * script and the preloaded asset scripts, all run as a single script. initPlus afterwards runs the
 * host's plug-in text. The fire* methods dispatch the PlusEvent names as document events.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.DeviceInfo;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;

/**
 * Puts window.plus into a loaded page and fires its lifecycle events.
 */
public class PlusFunc {

    /**
     * The AndroidPreload_* values that the plus script reads, then the plus script itself and the
     * preloaded script texts.
     */
    public static void loadPlusScript(CustomWebViewFrame frame) {
        Context context = frame.getContext();
        // The variable definitions come first in the concatenated script, so they already exist
        // when the bridge script that reads them runs.
        JsFunc.execJavaScript(frame, preloadScript(context) + PlusBridgeScripts.plusBridgeScript
                + WebFuncInitializer.getPreloadJsText());
    }

    /**
     * The host's plug-in scripts, which extend window.plus.
     */
    public static void initPlus(CustomWebViewFrame frame) {
        // Meant for after loadPlusScript, since plug-ins extend the window.plus object that script
        // creates.
        JsFunc.execJavaScript(frame, WebApp.sharedInstance().pluginText());
    }

    public static void fireEvent(CustomWebViewFrame frame, PlusEvent event) {
        JsFunc.execJavaScript(frame, PlusBridgeScripts.buildDispatchEventScript(event.eventName));
    }

    public static void fireNewIntent(CustomWebViewFrame frame) {
        fireEvent(frame, PlusEvent.NewIntent);
    }

    public static void firePause(CustomWebViewFrame frame) {
        fireEvent(frame, PlusEvent.Pause);
    }

    public static void fireResume(CustomWebViewFrame frame) {
        fireEvent(frame, PlusEvent.Resume);
    }

    public static void fireStop(CustomWebViewFrame frame) {
        fireEvent(frame, PlusEvent.Stop);
    }

    public static void fireDestroy(CustomWebViewFrame frame) {
        fireEvent(frame, PlusEvent.Destroy);
    }

    private static String preloadScript(Context context) {
        // Needs ScreenFunc.init to have run, otherwise dm is null and the reads below fail.
        DisplayMetrics dm = ScreenFunc.getDisplayMetrics();
        ManifestJson manifest = ManifestJson.instance(context);
        // The manifest's versionName is preferred when it has a version block; otherwise the
        // installed package's version name is used.
        String version = manifest.version != null ? manifest.version.versionName : DeviceInfo.getVersionName(context);
        StringBuilder sb = new StringBuilder();
        // Text values are wrapped as JS string literals, while the numeric metrics below are
        // written bare as JS numbers.
        define(sb, "AndroidPreload_IMEI", JsFunc.wrapJsString(DeviceInfo.getImei(context)));
        define(sb, "AndroidPreload_Model", JsFunc.wrapJsString(Build.MODEL));
        define(sb, "AndroidPreload_VENDOR", JsFunc.wrapJsString(Build.MANUFACTURER));
        define(sb, "AndroidPreload_UUID", JsFunc.wrapJsString(DeviceInfo.getStableId()));
        define(sb, "AndroidPreload_OS_Name", JsFunc.wrapJsString("Android"));
        define(sb, "AndroidPreload_OS_Version", JsFunc.wrapJsString(Build.VERSION.RELEASE));
        define(sb, "AndroidPreload_Device_ResolutionWidth", String.valueOf(dm.widthPixels));
        define(sb, "AndroidPreload_Device_ResolutionHeight", String.valueOf(dm.heightPixels));
        define(sb, "AndroidPreload_Device_Scale", String.valueOf(dm.density));
        define(sb, "AndroidPreload_Device_DpiX", String.valueOf(dm.xdpi));
        define(sb, "AndroidPreload_Device_DpiY", String.valueOf(dm.ydpi));
        // Converts pixels to density-independent units, cut toward zero. For example, 1080 px at
        // density 2.75 gives 392.
        define(sb, "AndroidPreload_Display_ResolutionWidth", String.valueOf((int) (dm.widthPixels / dm.density)));
        define(sb, "AndroidPreload_Display_ResolutionHeight", String.valueOf((int) (dm.heightPixels / dm.density)));
        define(sb, "AndroidPreload_AppId", JsFunc.wrapJsString(manifest.id));
        define(sb, "AndroidPreload_Launcher", JsFunc.wrapJsString("default"));
        define(sb, "AndroidPreload_Version", JsFunc.wrapJsString(version));
        define(sb, "AndroidPreload_Arguments", JsFunc.wrapJsString(""));
        return sb.toString();
    }

    private static void define(StringBuilder sb, String name, String value) {
        // Writes one "var name=value;" statement, so the result is a run of plain global
        // declarations.
        sb.append("var ").append(name).append("=").append(value).append(";");
    }
}
