/*
 * Identifies the vendor ROM from vendor-specific system properties read through a getprop
 * subprocess. The first isRomType call probes them and caches the name in romName, so later calls
 * only compare strings.
 */
package com.meldenix.gold.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RomUtil {

    /**
     * Null until the first isRomType call; afterwards a vendor name or the upper-cased
     * manufacturer.
     */
    private static String romName;

    /**
     * Value of the property that matched, Build.DISPLAY, or "unknown" when nothing matched.
     */
    private static String romValue;

    private static final String ROM_MIUI = "MIUI";

    private static final String ROM_EMUI = "EMUI";

    private static final String ROM_OPPO = "OPPO";

    private static final String ROM_VIVO = "VIVO";

    private static final String ROM_SMARTISAN = "SMARTISAN";

    private static final String KEY_VERION_MIUI = "ro.miui.ui.version.name";

    private static final String KEY_VERION_EMUI = "ro.build.version.emui";

    private static final String KEY_VERION_OPPO = "ro.build.version.opporom";

    private static final String KEY_VERION_VIVO = "ro.vivo.os.version";

    private static final String KEY_VERION_SMARTISAN = "ro.smartisan.version";

    public static String getSystemProperty(String key) {
        String line;
        java.lang.Process p;
        try {
            // Null when the process cannot start or be read; otherwise the first output line,
            // possibly empty or null.
            p = Runtime.getRuntime().exec("getprop " + key);
        } catch (Exception e) {
            return null;
        }
        try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024)) {
            line = input.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return line;
    }

    public static boolean isMiui() {
        LogUtil.infoWithDetail("Rom","sName="+romName);
        return isRomType(ROM_MIUI);
    }

    public static boolean isRomType(String type){
        if (romName != null) {
            return romName.equals(type);
        }

        // Properties are tried in this order and the first non-empty one wins, so a device
        // reporting both MIUI and EMUI keys counts as MIUI.
        if (!TextUtils.isEmpty(romValue = getSystemProperty(KEY_VERION_MIUI))) {
            romName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty(KEY_VERION_EMUI))) {
            romName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty(KEY_VERION_OPPO))) {
            romName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty(KEY_VERION_VIVO))) {
            romName = ROM_VIVO;
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty(KEY_VERION_SMARTISAN))) {
            romName = ROM_SMARTISAN;
        } else {
            // No known property: a Build.DISPLAY containing FLYME in any case counts as FLYME,
            // otherwise the manufacturer name is used.
            romValue = Build.DISPLAY;
            if (romValue.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romValue = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }

        return romName.equals(type);
    }
}
