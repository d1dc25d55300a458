/*
 * Probes the runtime type and the current process identity. VM_IS_ART and VM_IS_JIT are computed
 * once at class initialisation; isVmArt also reports true on Lollipop and later, and isVmJit
 * reports true only below N. getProcessName caches its result, first looking the pid up in
 * ActivityManager's running processes and then falling back to /proc/<pid>/cmdline. getProcessTail
 * takes the suffix after ':' in that name, or asks ProcessIdAllocator for the UI tail when there
 * is none.
 */
package com.thoughtworks.zion.host.utils.basic;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.thoughtworks.zion.host.process.ProcessIdAllocator;

import timber.log.Timber;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * System Utils
 */
public final class SysUtils {
  /**
   * Parsed from java.vm.version, e.g. "2.1.0" yields major 2 and minor 1, so true, while "1.6.0"
   * yields false.
   */
  private static final boolean VM_IS_ART = isVmArt(System.getProperty("java.vm.version"));
  private static final boolean VM_IS_JIT = isVmJitInternal();

  public static boolean isVmArt() {
    return VM_IS_ART || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  public static boolean isVmJit() {
    return VM_IS_JIT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
  }

  public static boolean isAfterAndroidO()
  {
    // True from API 26 upward, since N_MR1 is API 25.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;
  }

  private static boolean isVmJitInternal() {
    boolean isVmJit = false;
    try {
      Method systemProperties_get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
      String usejit = (String) systemProperties_get.invoke(null, "dalvik.vm.usejit");
      String usejitprofiles = (String) systemProperties_get.invoke(null, "dalvik.vm.usejitprofiles");
      // Counts as JIT only when dalvik.vm.usejit is exactly "true" and dalvik.vm.usejitprofiles is
      // empty; any reflection failure leaves it false.
      if ((!StringUtils.isEmpty(usejit)) && (StringUtils.isEmpty(usejitprofiles)) && usejit.equals("true")) {
        isVmJit = true;
      }
    } catch (Throwable e) {
      Timber.e(e);
    }
    return isVmJit;
  }

  private static boolean isVmArt(String versionString) {
    boolean isVmArt = false;
    if (null != versionString) {
      // The pattern must match the whole string; the third group is optional, so "3.0" matches
      // too.
      Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
      if (matcher.matches()) {
        try {
          int major = Integer.parseInt(matcher.group(1));
          int minor = Integer.parseInt(matcher.group(2));
          // && binds tighter than ||, so this reads major > 2 || (major == 2 && minor >= 1);
          // "2.0.0" gives false and "3.0" gives true.
          isVmArt = major > 2 || major == 2 && minor >= 1;
        } catch (NumberFormatException e) {
          // Only a digit run too large for int reaches this, and the result stays false.
          Timber.e(e);
        }
      }
    }
    return isVmArt;
  }

  /**
   * Cached after the first lookup; any non-null result is reused, including an empty string.
   */
  private static String processName = null;

  /**
   * 获取进程名
   *
   * @param context context
   * @return 进程名
   */
  public static String getProcessName(Context context) {
    if (null != processName) {
      return processName;
    } else {
      processName = getProcessNameInternal(context);
      return processName;
    }
  }

  /**
   * 获取进程名
   *
   * @param context context
   * @return 进程名
   */
  private static String getProcessNameInternal(final Context context) {
    int pid;
    String processName = "";

    pid = android.os.Process.myPid();
    // A null context or non-positive pid skips both lookups and returns "".
    if (context != null && pid > 0) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> procInfos = null;
      if (am != null) {
        procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
          for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == pid) {
              return info.processName;
            }
          }

        }
      }
      // Reached when ActivityManager is unavailable or lists no entry with this pid.
      processName = getProcessNameByPid(pid);

    }
    return processName;
  }

  /**
   * 通过Pid获取进程名
   *
   * @param pid pid
   * @return processName
   */
  @NonNull
  private static String getProcessNameByPid(int pid) {
    // fetch ProcessName from cmdline for #pid
    String processName = "";
    String cmdline = "/proc/" + pid + "/cmdline";
    FileInputStream cmdlineFIS = null;
    try {
      cmdlineFIS = new FileInputStream(cmdline);
      // Only the first 128 bytes are read, so longer command lines are cut short.
      byte[] buffer = new byte[128];
      int count = cmdlineFIS.read(buffer);
      if (count > 0) {
        // cmdline is end with '\0', that is 0x0
        int cmdLen = 0;
        for (; cmdLen < count; cmdLen++) {
          // Keeps only bytes 1 to 127 and stops at the first zero or non-ASCII byte, e.g.
          // "com.app:push\0..." gives "com.app:push".
          if ((buffer[cmdLen] & 0x00FF) <= 0x80 && buffer[cmdLen] > 0x0) {
            continue;
          }
          break;
        }
        // Decodes with the platform default charset.
        processName = new String(buffer, 0, cmdLen);
      }

    } catch (Exception e1) {
      Timber.e(e1);
    } finally {
      if (cmdlineFIS != null) {
        try {
          cmdlineFIS.close();
        } catch (Exception e2) {
          Timber.e(e2);
        }
      }
    }
    return processName;
  }

  public static String getProcessTail(final String processName) {
    String processTail = StringUtils.getPostfix(processName);
    if (null == processTail) {
      // A name with no ':' gets its tail from ProcessIdAllocator's UI process tail instead.
      processTail = ProcessIdAllocator.instance().getUiProcessTail();
    }
    return processTail;
  }
}
