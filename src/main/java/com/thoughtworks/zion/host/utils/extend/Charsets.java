/*
 * Resolves an optional Charset, so callers can pass null to get the platform default.
 */
package com.thoughtworks.zion.host.utils.extend;

import java.nio.charset.Charset;

/**
 * Charset helpers.
 */
public final class Charsets {

  private Charsets() {
  }

  /**
   * Returns the given charset, or the platform default for null.
   */
  public static Charset toCharset(Charset charset) {
    return charset == null ? Charset.defaultCharset() : charset;
  }
}
