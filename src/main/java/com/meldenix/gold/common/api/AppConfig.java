/*
 * Reads APPLICATION_ID from com.meldenix.gold.BuildConfig by reflection, with no compile-time
 * reference to that class, and returns the fixed package name when the class or field is absent or
 * the read throws.
 */
package com.meldenix.gold.common.api;

import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import java.lang.reflect.Field;

public class AppConfig {
    public static String getApplicationId() {
            try {
                Class BuildConfigClass = ReflectUtils.getClass("com.meldenix.gold.BuildConfig");
                if (BuildConfigClass != null) {
                    Field BuildConfigField = ReflectUtils.getField(BuildConfigClass, "APPLICATION_ID");
                    if (BuildConfigField != null) {
                        return (String)ReflectUtils.readField(BuildConfigField, BuildConfigClass);
                    }
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }

            return "com.meldenix.gold";
    }
}
