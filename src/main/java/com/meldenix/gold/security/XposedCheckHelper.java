/*
 * Runs six probes for the Xposed framework in a fixed order, then ends the current process if any
 * probe set the shared static detected flag. The probes look at installed packages, the current
 * call stack, the process memory map, a jar path on disk, and a class lookup through the system
 * class loader. checkCache never sets the flag; it only collects hooked-member keys into cacheLog
 * and logs them. checkCache, checkMaps, checkJarClass and filterField catch and log their own
 * exceptions. checkInstalledPackages and checkJarFile do not, so an exception from them propagates
 * out of check before the flag is tested.
 */
package com.meldenix.gold.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.meldenix.gold.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Xposed 检测逻辑，发现 Xposed 时结束当前进程
 */
public class XposedCheckHelper {
    /**
     * Static and never cleared, so each call to check appends to the keys logged by earlier calls.
     */
    private static StringBuilder cacheLog = new StringBuilder();
    private static String TAG = "xposed check";
    private static String xposedJarPath = "/system/framework/XposedBridge.jar";
    /**
     * Never reset to false, so once any probe sets it, every later call to check ends the process.
     */
    private static boolean detected =false;
    public static void check(Context ctx) {
        checkCache();
        checkJarClass();
        checkJarFile(xposedJarPath);
        checkMaps();
        checkInstalledPackages(ctx);
        checkStackTrace();
        if (detected) {
            // Killing the current pid ends the process right here, so no code after check runs
            // once detection succeeds.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static void checkInstalledPackages(Context ctx) {
        // Only an exact match on the installer's package name counts, and the loop keeps scanning
        // after a match.
        List<ApplicationInfo> applicationInfoList=ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo:applicationInfoList) {
            if (applicationInfo.packageName.equals("de.robv.android.xposed.installer")) {
                Log.e(TAG,"found xposed package installed.");
                detected =true;
            }
        }
    }
    // 被 Xposed hook 时，调用栈中会出现 XposedBridge
    private static void  checkStackTrace() {
        String tag = "xApp";
        try {
            // Throwing and catching a local exception captures the current call stack. If a hooked
            // method led to this call, the framework's bridge class appears among the frames.
            throw new ProbeException(tag);
        } catch (Exception e) {
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")) {
                    Log.e(TAG,"found exception of xposed.");
                    detected =true;
                }
            }
        }

    }
    private static void checkMaps() {
        try{
            int pid = android.os.Process.myPid();
            try (BufferedReader mapsReader = new BufferedReader(new FileReader("/proc/" + pid + "/maps"))) {
                String line;
                while ((line = mapsReader.readLine()) != null) {
                    // Each maps line describes one mapped region and ends with its backing file
                    // path. A match needs the line to end in jar and to contain the bridge jar's
                    // name.
                    if (line.endsWith("jar") && line.contains("XposedBridge.jar")) {
                        Log.e(TAG,"proc/pid/maps find Xposed.jar ->"+line);
                        detected=true;
                    }
                }
            }
        }catch (Exception e) {
            LogUtil.error("Exception in XposedCheckHelper, checkMaps:" + e.getMessage());
        }
    }

    // 读取 XposedHelpers 的缓存字段，记录其中被 hook 的成员
    private static void checkCache() {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        LogUtil.info("check cache IN");
        try {
            Class<?> xposedClass = cl.loadClass("de.robv.android.xposed.XposedHelpers");
            // newInstance needs an accessible no-argument constructor. If it throws, the catch
            // logs the error and none of the three cache fields are read.
            Object obj = xposedClass.newInstance();
            if(obj!=null) {
                filterField(obj, "fieldCache");
                filterField(obj, "methodCache");
                filterField(obj, "constructorCache");
            } else {
                LogUtil.info("can not find Xposed framework");
            }
            LogUtil.info("cache content -> " + cacheLog.length()+" -> "+cacheLog);
        } catch (Exception exception) {
            LogUtil.error("Exception in XposedCheckHelper, checkCache:" + exception.getMessage());
        }
    }

    /**
     * Reads the named declared field by reflection and expects a HashMap. Any other type throws
     * ClassCastException, which is caught and logged here.
     */
    private static void filterField(Object obj,String name) {
        try{
            Class<?> objClass = obj.getClass();
            Field fieldCache = objClass.getDeclaredField(name);
            fieldCache.setAccessible(true);
            HashMap fieldCacheObj= (HashMap) fieldCache.get(obj);
            if(fieldCacheObj!=null) {
                Set alias = fieldCacheObj.keySet();
                if (!alias.isEmpty()) {
                    LogUtil.info("filter ->" + name + ",size -> " + alias.size());
                    filterKeys(alias.iterator());
                }
            }
        }catch (Exception exception) {
            LogUtil.error("Exception in XposedCheckHelper, filterField:" + exception.getMessage());
        }
    }
    private static void filterKeys(Iterator iterator) {
        while(iterator.hasNext()) {
            // Each key is cast to String, so a non-string key throws out to filterField's catch
            // and ends the scan of that field.
            String key = (String) iterator.next();
            LogUtil.info("filter key -> "+key);
            if (key != null && key.length() > 0) {
                String str = key.toLowerCase();
                // Keys under common platform and library prefixes are dropped. The remaining keys
                // are lowercased and appended to cacheLog with no separator.
                if (!str.startsWith("android.support")
                        && !str.startsWith("javax.")
                        && !str.startsWith("android.webkit")
                        && !str.startsWith("java.util")
                        && !str.startsWith("android.widget")
                        && !str.startsWith("sun."))
                    cacheLog.append(str);
            }
        }
    }

    private static void checkJarFile(String jarPath) {
        File jarFile = new File(jarPath);
        // Only whether a file exists at the fixed path is checked; its contents are never read.
        if (jarFile.exists()) {
            Log.e(TAG,"system may installed Xposed find jar file." );
            detected=true;
        } else {
            Log.e(TAG,"system may not installed Xposed find jar file");
        }
    }
    private static void checkJarClass() {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        try {
            Class<?> xposedClass = cl.loadClass("de.robv.android.xposed.XposedBridge");
            // A missing class makes loadClass throw ClassNotFoundException, which lands in the
            // catch below and leaves detected unchanged.
            if (xposedClass != null) {
                Log.e(TAG,"system installed Xposed class" );
                detected=true;
            } else {
                Log.e(TAG,"system not installed Xposed class");
            }
        } catch (Exception e) {
            LogUtil.error("Exception in XposedCheckHelper, checkJarClass:" + e.getMessage());
        }
    }
    /**
     * Thrown and caught only inside checkStackTrace, so its stack trace can be read.
     */
    private static class ProbeException extends Exception {
        public ProbeException(String message) {
            super(message);
        }
    }

}
