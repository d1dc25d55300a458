package com.thoughtworks.zion.host.utils.basic;

import com.thoughtworks.zion.host.utils.extend.Charsets;
import com.thoughtworks.zion.host.utils.extend.StringBuilderWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * IO操作工具类
 */

public class IOUtils {
  /**
   * EOF
   */
  public static final int EOF = -1;
  /**
   * 4096 elements: bytes for stream copies, chars for reader copies.
   */
  private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

  /**
   * copy stream content to String
   *
   * @param input to read
   * @return string
   * @throws IOException IO Error
   */
  public static String toString(InputStream input, Charset charset)
      throws IOException {
    // Buffers the whole stream in memory. The input stream is not closed here.
    StringBuilderWriter sw = new StringBuilderWriter();
    copy(input, sw, charset);
    return sw.toString();
  }

  /**
   * copy stream content
   *
   * @param input  input to read
   * @param output output to write
   * @return number of bytes copied
   * @throws IOException IO Error
   */
  public static int copy(InputStream input, OutputStream output)
      throws IOException {
    // Counts above Integer.MAX_VALUE return -1 instead of a wrapped negative, for example on a 3
    // GiB copy. The data is still copied in full.
    long count = copyLarge(input, output);
    if (count > 2147483647L) {
      return -1;
    }
    return (int) count;
  }

  /**
   * copy stream content
   *
   * @param input      input to read
   * @param output     output to write
   * @param bufferSize internal buffer size
   * @return number of bytes copied
   * @throws IOException IO Error
   */
  public static long copy(final InputStream input, final OutputStream output,
                          int bufferSize) throws IOException {
    // bufferSize must be positive. A negative size throws, and a zero-length buffer makes read
    // return 0 forever, so EOF is never reached.
    return copyLarge(input, output, new byte[bufferSize]);
  }

  /**
   * copy stream content
   *
   * @param input  input to read
   * @param output output to write
   * @return number of bytes copied
   * @throws IOException IO Error
   */
  public static long copyLarge(final InputStream input,
                               final OutputStream output) throws IOException {
    return copy(input, output, DEFAULT_BUFFER_SIZE);
  }

  /**
   * copy stream content
   *
   * @param input  input to read
   * @param output output to write
   * @param buffer internal buffer size
   * @return number of bytes copied
   * @throws IOException IO Error
   */
  public static long copyLarge(final InputStream input,
                               final OutputStream output, final byte[] buffer) throws IOException {
    // Copies until EOF. Neither stream is flushed or closed here; the caller owns both.
    long count = 0;
    int n;
    while (EOF != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  /**
   * copy stream content to writer
   *
   * @param is      input stream
   * @param writer  writer
   * @param charset chartset
   * @throws IOException IO Error
   */
  public static void copy(InputStream is, Writer writer,
                          final Charset charset) throws IOException {
    // The reader is not closed, so the caller's stream stays open after the copy.
    InputStreamReader reader = new InputStreamReader(is, Charsets.toCharset(charset));
    copy(reader, writer);
  }

  /**
   * copy stream content to writer
   *
   * @param input  reader
   * @param output writer
   * @return number of bytes copied
   * @throws IOException IO Error
   */
  public static int copy(Reader input, Writer output) throws IOException {
    // The count is in chars, not bytes, and the same -1 rule applies above Integer.MAX_VALUE.
    long count = copyLarge(input, output);
    if (count > 2147483647L) {
      return -1;
    }
    return (int) count;
  }

  /**
   * copy stream content to writer
   *
   * @param reader reader
   * @param writer writer
   * @return number of bytes copied
   * @throws IOException IO Error
   */
  public static long copyLarge(final Reader reader, final Writer writer)
      throws IOException {
    char[] buffer = new char[DEFAULT_BUFFER_SIZE];
    return copyLarge(reader, writer, buffer);
  }

  /**
   * copy stream content to writer
   *
   * @param reader reader
   * @param writer writer
   * @return number of bytes copied
   * @throws IOException IO Error
   */
  public static long copyLarge(final Reader reader, final Writer writer,
                               final char[] buffer) throws IOException {
    long count = 0;
    int n;
    while (EOF != (n = reader.read(buffer))) {
      writer.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  /**
   * write string
   *
   * @param data    string to write, ignored if null
   * @param output  output to write
   * @param charset charset used to encode the string
   * @throws IOException IO Error
   */
  public static void write(final String data, final OutputStream output,
                           final Charset charset) throws IOException {
    // A null string writes nothing and does not touch the output.
    if (data != null) {
      output.write(data.getBytes(Charsets.toCharset(charset)));
    }
  }

}
