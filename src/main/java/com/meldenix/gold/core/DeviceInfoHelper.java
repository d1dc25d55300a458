/*
 * Supplies a stable device identifier. The constructor reads it from SharedPreferences under
 * key_deviceId, and only when that is empty does it build one and store it, so later instances
 * reuse the saved value. Building tries the Android ID, then the telephony device ID, turning each
 * into a name-based UUID, and falls back to a random UUID.
 */
package com.meldenix.gold.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meldenix.gold.common.util.LogUtil;

import java.util.UUID;

public class DeviceInfoHelper {

    private String deviceId;
    private Context context;
    private SharedPreferences preferences;

    public DeviceInfoHelper(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;

        deviceId = loadOrCreateDeviceId();
        LogUtil.info("DeviceInfoHelper uuid:" + deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    private String loadOrCreateDeviceId() {

        String value = preferences.getString("key_deviceId", "");
        if (TextUtils.isEmpty(value)) {
            value = createDeviceId();
            preferences.edit().putString("key_deviceId", value).apply();
        }
        return value;
    }

    private String createDeviceId() {
        String value = "";

        try {
            String androidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(androidDeviceId)) {
                // A fixed Android ID value is skipped like an empty one, so the telephony path is
                // tried next.
                if (!"9774d56d682e549c".equals(androidDeviceId)) {
                    // Name-based UUIDs are deterministic, so the same Android ID always gives the
                    // same string.
                    value = UUID.nameUUIDFromBytes(androidDeviceId.getBytes("utf8")).toString();
                    return value;
                }
            }
        } catch (Exception e) {
        }

        try {
            String telephonyDeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(telephonyDeviceId)) {
                value = UUID.nameUUIDFromBytes(telephonyDeviceId.getBytes("utf8")).toString();
                return value;
            }
        } catch (Exception e) {
        }

        // Reached when both sources are empty, skipped or threw. The caller persists this random
        // value, so it stays fixed until the preference is cleared.
        value = UUID.randomUUID().toString();
        return value;
    }
}
