/*
 * Computes Unix permission bits from a Context file mode and applies them by calling the hidden
 * android.os.FileUtils.setPermissions through reflection. setFilePermissionsFromMode builds the
 * mask and passes it to setPermissions with -1 for both uid and gid.
 */
package com.thoughtworks.zion.host.utils.basic;

import android.content.Context;

import timber.log.Timber;

import java.lang.reflect.Method;

/**
 * Sets file permissions the way the framework's ContextImpl does, through the hidden
 * android.os.FileUtils.setPermissions.
 */
public final class FilePermissionUtils {

  /**
   * Octal permission bits in the stat.h layout: read and write for owner, group and others.
   */
  private static final int S_IRUSR = 00400;
  private static final int S_IWUSR = 00200;
  private static final int S_IRGRP = 00040;
  private static final int S_IWGRP = 00020;
  private static final int S_IROTH = 00004;
  private static final int S_IWOTH = 00002;

  private FilePermissionUtils() {
  }

  /**
   * Owner and group may read and write; MODE_WORLD_READABLE and MODE_WORLD_WRITEABLE add the
   * matching bits for others.
   */
  @SuppressWarnings("deprecation")
  public static void setFilePermissionsFromMode(String name, int mode, int extraPermissions) {
    // For example, MODE_PRIVATE with extraPermissions 0 gives 0660. Adding MODE_WORLD_READABLE
    // gives 0664, and adding MODE_WORLD_WRITEABLE as well gives 0666.
    int perms = S_IRUSR | S_IWUSR | S_IRGRP | S_IWGRP | extraPermissions;
    if ((mode & Context.MODE_WORLD_READABLE) != 0) {
      perms |= S_IROTH;
    }
    if ((mode & Context.MODE_WORLD_WRITEABLE) != 0) {
      perms |= S_IWOTH;
    }
    // -1 for uid and gid follows the chown convention of leaving ownership unchanged.
    setPermissions(name, perms, -1, -1);
  }

  /**
   * Returns the result of android.os.FileUtils.setPermissions (0 on success), or -1 when it can't
   * be called.
   */
  public static int setPermissions(String path, int mode, int uid, int gid) {
    try {
      // The method is looked up again on every call. Any failure, whether in the lookup or in the
      // call, is logged and reported as -1.
      Method method = Class.forName("android.os.FileUtils")
          .getMethod("setPermissions", String.class, int.class, int.class, int.class);
      return (Integer) method.invoke(null, path, mode, uid, gid);
    } catch (Throwable e) {
      Timber.w(e, "setPermissions failed: %s", path);
      return -1;
    }
  }
}
