/*
 * An in-memory Writer: toString returns all the text written so far.
 */
package com.thoughtworks.zion.host.utils.extend;

import java.io.Writer;

/**
 * Writer that collects everything written into a StringBuilder; unlike StringWriter it is not
 * synchronized.
 */
public class StringBuilderWriter extends Writer {

  private final StringBuilder builder;

  public StringBuilderWriter() {
    this.builder = new StringBuilder();
  }

  @Override
  public void write(char[] value, int offset, int length) {
    // A null array is ignored instead of throwing. Writer's own write(String) and write(int)
    // methods also end up here.
    if (value != null) {
      builder.append(value, offset, length);
    }
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() {
  }

  @Override
  public String toString() {
    return builder.toString();
  }
}
