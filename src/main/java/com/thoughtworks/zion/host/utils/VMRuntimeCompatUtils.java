/*
 * Reports whether the runtime is 64-bit by reflectively calling VMRuntime.getRuntime().is64Bit().
 * The answer is cached in a volatile field with double-checked locking, so the reflection runs at
 * most once. It reports false below API 21 and on any reflective failure.
 */
package com.thoughtworks.zion.host.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Runtime兼容
 */
public class VMRuntimeCompatUtils {

  /**
   * Null means not yet computed; volatile makes the cached value visible to threads that skip the
   * lock.
   */
  private static volatile Boolean sIs64Bit = null;
  private static final byte[] GET_LOCKER = new byte[0];

  public static boolean is64Bit() {
    if (null != sIs64Bit) {
      return sIs64Bit;
    }
    synchronized (GET_LOCKER) {
      // Checked again under the lock because another thread may have filled the cache while this
      // one waited.
      if (null != sIs64Bit) {
        return sIs64Bit;
      }
      sIs64Bit = is64BitImpl();
      return sIs64Bit;
    }
  }

  private static boolean is64BitImpl() {
    try {
      if (Build.VERSION.SDK_INT < 21) {
        return false;
      }
      Class cls = Class.forName("dalvik.system.VMRuntime");
      if (null == cls) {
        return false;
      }
      Method getRuntime = cls.getDeclaredMethod("getRuntime");
      if (null == getRuntime) {
        return false;
      }
      Object runtime = getRuntime.invoke(null);
      if (null == runtime) {
        return false;
      }
      Method is64bit = cls.getDeclaredMethod("is64Bit");
      if (null == is64bit) {
        return false;
      }
      Object bit = is64bit.invoke(runtime);
      if (bit instanceof Boolean) {
        return ((Boolean) bit);
      }
    } catch (Throwable ignore) {
    }
    // Reached when the call returns a non-Boolean or any step throws.
    return false;
  }
}
