/*
 * Replaces, by reflection, the class loader held by the application's LoadedApk with a
 * HookClassLoader that wraps the original one. patch follows base context, then mPackageInfo, then
 * mClassLoader through ReflectUtils. A link that is missing ends in a warning and false rather
 * than an exception. A second call finds a HookClassLoader already in place and returns true
 * without wrapping it again, so repeated calls are harmless.
 */
package com.thoughtworks.zion.host.utils;

import android.app.Application;
import android.content.Context;

import com.thoughtworks.zion.host.HookClassLoader;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import timber.log.Timber;

import java.lang.reflect.Field;

/**
 * Puts a HookClassLoader in place of the host's class loader, so stub activity and service names
 * resolve to plugin classes.
 */
public final class PatchClassLoaderUtils {

    private PatchClassLoaderUtils() {
    }

    /**
     * Replaces mPackageInfo.mClassLoader of the application's base context (its LoadedApk) with a
     * HookClassLoader over the original loader. Returns false, leaving the loader as it was, when
     * any step fails.
     */
    public static boolean patch(Application application) {
        // Every reflective failure is caught below and becomes false, including a
        // ClassCastException when the field holds something other than a ClassLoader.
        try {
            Context base = application.getBaseContext();
            if (base == null) {
                Timber.w("patch: base context is null");
                return false;
            }
            Field packageInfoField = ReflectUtils.getField(base.getClass(), "mPackageInfo");
            Object packageInfo = packageInfoField == null ? null : ReflectUtils.readField(packageInfoField, base);
            if (packageInfo == null) {
                Timber.w("patch: mPackageInfo not found");
                return false;
            }
            Field classLoaderField = ReflectUtils.getField(packageInfo.getClass(), "mClassLoader");
            ClassLoader original = classLoaderField == null ? null : (ClassLoader) ReflectUtils.readField(classLoaderField, packageInfo);
            // Only tried when the field exists, because the new loader is written back into that
            // same field at the end.
            if (original == null && classLoaderField != null) {
                // LoadedApk makes its class loader on first use: getClassLoader() creates it.
                original = (ClassLoader) ReflectUtils.invokeMethod(packageInfo, "getClassLoader", new Class[0]);
            }
            if (original == null) {
                Timber.w("patch: mClassLoader not found");
                return false;
            }
            // Without this guard, a second patch would wrap a hook inside another hook.
            if (original instanceof HookClassLoader) {
                return true;
            }
            // Built from the original's parent and the original itself. Only the field changes;
            // the original loader object is left as it is.
            ClassLoader hookClassLoader = new HookClassLoader(original.getParent(), original);
            ReflectUtils.writeField(classLoaderField, packageInfo, hookClassLoader);
            Timber.d("patch: class loader replaced by %s", hookClassLoader);
            return true;
        } catch (Throwable e) {
            Timber.e(e, "patch class loader failed");
            return false;
        }
    }
}
