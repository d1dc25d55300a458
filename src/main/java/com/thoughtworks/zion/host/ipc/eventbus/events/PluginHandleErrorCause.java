/*
 * Integer codes 0 through 6 for outcomes of handling a plugin, with matching printable names.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

public final class PluginHandleErrorCause {
  private PluginHandleErrorCause() { }
  public static final int NONE = 0;
  public static final int Installed = 1;
  public static final int NotInstalled = 2;
  public static final int VersionSame = 3;
  public static final int VersionLower = 4;
  public static final int ApkParseFailed = 5;
  public static final int Unknown = 6;

  public static final String[] names = { "NONE", "Installed", "NotInstalled", "VersionSame", "VersionLower", "ApkParseFailed", "Unknown", };

  /**
   * Indexes names directly because the codes start at 0; values outside 0 to 6 throw
   * ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }
}
