/*
 * String helpers for null/empty checks, process-name suffixes, uppercase hex encoding, MD5 hex
 * digests and content equality across CharSequence types.
 */
package com.thoughtworks.zion.host.utils.basic;

import android.support.annotation.Nullable;

import java.util.Locale;

public class StringUtils {

  public static boolean isNullOrNil(String str) {
    return ((str == null) || (str.length() <= 0));
  }

  /**
   * Returns the lowercased text after the first ':', e.g. "com.app:Push" gives "push"; returns
   * null when there is no colon and throws on a null name.
   */
  public static String getPostfix(String name) {
    int index = name.indexOf(':');
    String tail = null;
    if (index >= 0) {
      tail = name.toLowerCase(Locale.getDefault()).substring(index + 1);
    }
    return tail;
  }

  final private static char[] hexArray = "0123456789ABCDEF".toCharArray();

  public static String toHexString(byte[] bytes) {
    StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
    for (byte aByte : bytes) {
      // Masking before the shift keeps a negative byte in range: -1 (0xFF) gives index 15 twice,
      // producing "FF".
      stringBuilder.append(hexArray[(aByte & 0xF0) >> 4]);
      stringBuilder.append(hexArray[aByte & 0x0F]);
    }
    return stringBuilder.toString();
  }

  public static String md5(String str) {
    // Encodes with the platform default charset, so the digest can differ across charsets for
    // non-ASCII text.
    return toHexString(CertUtils.md5NonE(str.getBytes()));
  }

  public static boolean isEmpty(@Nullable CharSequence str) {
    return str == null || str.length() == 0;
  }

  /**
   * Compares by content: the same reference or two nulls give true, two Strings use String.equals,
   * and other types are compared char by char after a length check.
   */
  public static boolean equals(CharSequence a, CharSequence b) {
    if (a == b) return true;
    int length;
    if (a != null && b != null && (length = a.length()) == b.length()) {
      if (a instanceof String && b instanceof String) {
        return a.equals(b);
      } else {
        for (int i = 0; i < length; i++) {
          if (a.charAt(i) != b.charAt(i)) return false;
        }
        return true;
      }
    }
    return false;
  }


}
