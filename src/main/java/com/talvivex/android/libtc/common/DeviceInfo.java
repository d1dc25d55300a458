/*
 * Supplies device and app identifiers, a user-agent string, the app's files directory and build
 * details. Several results are memoised: the generated agent and the directory path in static
 * fields, and the stable ID in the WebApp local store under "ErAndroidId". getStableId tries the
 * Android ID first, then the IMEI, then the Wi-Fi MAC address, and stores whatever it found.
 */
package com.talvivex.android.libtc.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talvivex.android.libtc.WebApp;

import java.io.File;

public class DeviceInfo {

    /**
     * Static caches that last for the process: fallbackId holds the generated agent string and
     * cacheDirectory the resolved directory path.
     */
    private static String fallbackId, cacheDirectory;
    /**
     * Set through setOverrideId; a non-empty value takes precedence over any generated agent.
     */
    private static String overrideId;

    /**
     * Precedence is a non-empty override, then the cached value, then a newly built agent that is
     * cached for later calls. Example: with http.agent "ABC", the result is
     * "TALVIVEX-ABC;android_id".
     */
    public static String getUserAgent() {

        if (!TextUtils.isEmpty(overrideId)) {
            return overrideId;
        } else if (!TextUtils.isEmpty(fallbackId)) {//use cache device id
            return fallbackId;
        } else {//create device id
            String agent = "TALVIVEX-" + System.getProperty("http.agent");

            if (TextUtils.isEmpty(agent)) {
                String manufacturer = Build.MANUFACTURER;
                // The manufacturer is prefixed only when the model string does not already start
                // with it, which avoids a doubled name.
                agent = Build.MODEL;

                if (!agent.startsWith(manufacturer)) {
                    agent = manufacturer + " " + agent;
                }
            }

            return fallbackId = agent + ";android_id";
        }
    }

    /**
     * 获取设备ID
     *
     * @param context Context
     * @return ""
     */
    public static String getAndroidId(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Empty text, the literal "null" and this one fixed value are all treated as having no ID
        // and mapped to "".
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId) || "null".equals(androidId)) {
            return "";
        }

        return androidId;
    }

    public static void setOverrideId(String overrideId) {
        DeviceInfo.overrideId = overrideId;
    }

    /**
     * Requires WebApp to be initialised. An empty result is stored as well, and an empty stored
     * value counts as missing, so a device with none of the three IDs repeats the lookups on every
     * call.
     */
    public static String getStableId() {

        Context context = WebApp.sharedContext();
        String deviceId = WebApp.sharedInstance().localStore().get("ErAndroidId", "");

        if (TextUtils.isEmpty(deviceId)) {

            deviceId = getAndroidId(context);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getImei(context);
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getWifiMac(context);
            }

            WebApp.sharedInstance().localStore().put("ErAndroidId", deviceId);
        }

        return deviceId;
    }

    /**
     * 获取设备ID。需要android.permission.READ_PHONE_STATE权限
     *
     * @param context Context
     */
    public static String getImei(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        String imei = "";

        if (TextUtils.isEmpty(imei)) {
            context = context.getApplicationContext();

            // Any exception, such as the SecurityException thrown when the phone-state permission
            // is missing, is logged and yields "".
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
            } catch (Exception e) {
                ErLog.exception(e);
                imei = "";
            }
        }

        return imei;
    }

    public static String getCacheDir() {

        Context context = WebApp.sharedContext();

        // Resolved once per process. The external app-specific directory is preferred, and the
        // internal files directory is used when getExternalFilesDir returns null.
        if (TextUtils.isEmpty(cacheDirectory)) {
            File cacheDir = context.getExternalFilesDir(null);

            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }

            cacheDirectory = cacheDir.getAbsolutePath();
        }

        return cacheDirectory;
    }

    /**
     * 获取Wifi Mac地址
     *
     * @param context Context
     * @return ""
     */
    public static String getWifiMac(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        context = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String addr = wifiManager.getConnectionInfo().getMacAddress();

        // Empty text, "null" and this fixed address are all returned as "", so callers get ""
        // whenever no usable address is found.
        if (TextUtils.isEmpty(addr) || "02:00:00:00:00:00".equals(addr) || "null".equals(addr)) {
            return "";
        }

        return addr;
    }

    public static String getAppVersion() {
        return getVersionName(WebApp.sharedContext());
    }

    /**
     * Joins model, release and SDK level with colons, giving for example "M:9:28"; the context
     * argument is not used.
     */
    public static String getSystemInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL).append(":");
        sb.append(Build.VERSION.RELEASE).append(":");
        sb.append(Build.VERSION.SDK_INT);
        return sb.toString();
    }

    public static String getVersionName(Context context) {

        // This default is returned unchanged when the package lookup throws.
        String version = "0.0";

        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ErLog.w("Cannot find current version.");
        }

        return version;
    }
}
