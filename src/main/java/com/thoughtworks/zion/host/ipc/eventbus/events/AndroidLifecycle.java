/*
 * Integer codes for two lifecycle states, with their printable names.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

public final class AndroidLifecycle {
  private AndroidLifecycle() { }
  public static final int Created = 1;
  public static final int Destroyed = 2;

  public static final String[] names = { "Created", "Destroyed", };

  /**
   * Subtracts Created, so 1 maps to names[0] and 2 to names[1]; other values throw
   * ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e - Created]; }
}
