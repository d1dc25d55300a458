/*
 * Holds the web app's manifest settings and caches them for every later caller. instance either
 * builds a fixed configuration from a string resource, or reads manifest.json and maps its keys
 * through the nested parse methods. clearManifestContent drops the cache so the next call builds
 * it again. Each nested config type parses one JSON sub-object and returns defaults for null.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.content.Context;
import android.text.TextUtils;

import com.talvivex.android.applib.R;
import com.talvivex.android.webcontainer.activity.WebConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ManifestJson {

    public String id;
    public String name;
    public String launchPath;
    public String platforms;
    public boolean allowUserCaptureScreen;

    public static class VersionInfo {
        public String versionName;
        public String versionCode;

        /**
         * A null object gives null fields, and a missing key gives an empty string, since
         * optString defaults to that.
         */
        public static VersionInfo parse(JSONObject json) {
            VersionInfo version = new VersionInfo();
            if (json != null) {
                version.versionName = json.optString("name");
                version.versionCode = json.optString("code");
            }
            return version;
        }

        /**
         * Writes the same keys parse reads. A null field is left out, because org.json removes a
         * key put with null.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("name", this.versionName);
                object.put("code", this.versionCode);
            } catch(Exception e) {
            }
            return object;
        }
    }
    public VersionInfo version;

    public static class InitProcessConfig {
        public boolean display;
        public String text;

        public static InitProcessConfig parse(JSONObject json) {
            InitProcessConfig initProcess = new InitProcessConfig();
            if (json != null) {
                initProcess.display = json.optBoolean("display", false);
                initProcess.text = json.optString("text");
            }
            return initProcess;
        }
    }
    public InitProcessConfig initProcess;

    public static class SplashConfig {
        public boolean autoclose;
        public boolean waiting;
        public String path;

        /**
         * A null object leaves path null and both flags false.
         */
        public static SplashConfig parse(JSONObject json) {
            SplashConfig splash = new SplashConfig();
            if (json != null) {
                splash.autoclose = json.optBoolean("autoclose");
                splash.waiting = json.optBoolean("waiting");
                splash.path = json.optString("path");
                if (TextUtils.isEmpty(splash.path)) {
                    splash.path = "__splash.html";
                }
            }
            return splash;
        }
    }

    public static class PlusConfig {
        public SplashConfig splashscreen;

        /**
         * A missing splashscreen object still yields a default SplashConfig, since
         * SplashConfig.parse accepts null. Only a null plus object leaves splashscreen null.
         */
        public static PlusConfig parse(JSONObject json) {
            PlusConfig plus = new PlusConfig();
            if (json != null) {
                plus.splashscreen = SplashConfig.parse(json.optJSONObject("splashscreen"));
            }
            return plus;
        }
    }
    public PlusConfig plus;

    /**
     * Set by instance and reset to null by clearManifestContent.
     */
    private static ManifestJson cachedInstance = null;

    /**
     * Returns null and shows a toast when the file cannot be opened or is not valid JSON.
     * Stripping line breaks while reading leaves valid JSON intact, since they only separate
     * tokens.
     */
    private static JSONObject readManifest(Context context) {
        JSONObject manifest = null;
        try {

            InputStream stream;
            // In debug mode the manifest comes from APK assets; otherwise it comes from the debug
            // folder or the unpacked internal www, as WebConfig.isHbDebug decides.
            if (WebConfig.isDebug(context)) {
                stream = context.getAssets().open("manifest.json");
            } else {

                String wwwPath = WebConfig.isHbDebug() ? "/sdcard/Android/data/io.dcloud.HBuilder/.HBuilder/apps/HBuilder/www/" : JsFunc.internalWwwPath;
                File file = new File(wwwPath, "manifest.json");
                stream = new FileInputStream(file);
            }

            StringBuilder result = JsFunc.jsTextFromInputStream(stream);
            manifest = new JSONObject(result.toString());
        } catch (IOException e) {
            ToastFunc.show(context, "读取manifest.json失败.");
        } catch (JSONException e) {
            ToastFunc.show(context, "manifest.json格式错误.");
        }
        return manifest;
    }

    public static void clearManifestContent() {
        cachedInstance = null;
    }

    /**
     * Synchronized, so concurrent first calls build one instance. A fixed_launch value other than
     * none skips the file: the value becomes both launchPath and id, and the splash closes by
     * itself without waiting.
     */
    public synchronized static ManifestJson instance(Context context) {
        if (cachedInstance != null) {
            return cachedInstance;
        }

        ManifestJson manifest = new ManifestJson();
        String fixedLaunch = context.getResources().getString(R.string.fixed_launch);
        if (!"none".equals(fixedLaunch)) {
            //fixed launch path
            manifest.launchPath = fixedLaunch;
            manifest.id = fixedLaunch;
            manifest.plus = new PlusConfig();
            manifest.plus.splashscreen = new SplashConfig();
            manifest.plus.splashscreen.autoclose = true;
            manifest.plus.splashscreen.waiting = false;
            cachedInstance = manifest;
            return cachedInstance;
        }

        JSONObject json = readManifest(context);
        if (json == null) {
            // an empty, uncached instance when the manifest cannot be read
            return manifest;
        }

        manifest.platforms = json.optString("@platforms");
        manifest.id = json.optString("id");
        manifest.name = json.optString("name");
        // launch_path is relative to the www folder the bundle was unpacked into.
        manifest.launchPath = JsFunc.wwwUrl + json.optString("launch_path");
        manifest.plus = PlusConfig.parse(json.optJSONObject("plus"));
        manifest.version = VersionInfo.parse(json.optJSONObject("version"));
        manifest.initProcess = InitProcessConfig.parse(json.optJSONObject("init_process"));
        // Defaults to true when the key is absent.
        manifest.allowUserCaptureScreen = json.optBoolean("AllowUserCaptureScreen", true);

        cachedInstance = manifest;
        return cachedInstance;
    }
}
