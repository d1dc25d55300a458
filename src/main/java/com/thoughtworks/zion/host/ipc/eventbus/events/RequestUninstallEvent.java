/*
 * Reads and writes a FlatBuffers table carrying one package-name string. A writer first creates
 * the string in a FlatBufferBuilder. It then passes that string's offset to
 * createRequestUninstallEvent, or to the start, addPackageName and end trio, and finishes the
 * builder with the returned table offset. A reader wraps the finished buffer with
 * getRootAsRequestUninstallEvent and calls packageName.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A one-field table holding a package name in slot 0, read at vtable offset 4.
 */
public final class RequestUninstallEvent extends Table {
  public static RequestUninstallEvent getRootAsRequestUninstallEvent(ByteBuffer bb) { return getRootAsRequestUninstallEvent(bb, new RequestUninstallEvent()); }
  /**
   * The int at the buffer's position is the root offset, so with position 0 and a stored 12 the
   * table starts at byte 12. The caller's buffer stays switched to little-endian afterwards.
   */
  public static RequestUninstallEvent getRootAsRequestUninstallEvent(ByteBuffer bb, RequestUninstallEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public RequestUninstallEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String packageName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives null when the field is absent, as packageName does, and otherwise a buffer over the
   * string's UTF-8 bytes, skipping the decode.
   */
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  /**
   * The string offset must exist before this call, since the builder refuses to create a string
   * while a table is open. An offset of 0 equals the default, so the field is left out and
   * packageName then reads null.
   */
  public static int createRequestUninstallEvent(FlatBufferBuilder builder,
      int packageName) {
    builder.startTable(1);
    RequestUninstallEvent.addPackageName(builder, packageName);
    return RequestUninstallEvent.endRequestUninstallEvent(builder);
  }

  public static void startRequestUninstallEvent(FlatBufferBuilder builder) { builder.startTable(1); }
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(0, packageNameOffset, 0); }
  public static int endRequestUninstallEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
