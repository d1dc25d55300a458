/*
 * Reads and writes a one-field FlatBuffers table holding a package name string. A sender creates
 * the string in a FlatBufferBuilder and passes its offset to createRequestPluginResetEvent, or to
 * start, addPackageName and end. It finishes the buffer with the returned offset. A receiver wraps
 * the bytes with getRootAsRequestPluginResetEvent.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RequestPluginResetEvent extends Table {
  public static RequestPluginResetEvent getRootAsRequestPluginResetEvent(ByteBuffer bb) { return getRootAsRequestPluginResetEvent(bb, new RequestPluginResetEvent()); }
  /**
   * Sets the caller's buffer to little-endian before reading the root offset, and reuses obj
   * instead of allocating.
   */
  public static RequestPluginResetEvent getRootAsRequestPluginResetEvent(ByteBuffer bb, RequestPluginResetEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public RequestPluginResetEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Returns null when the field was omitted; otherwise decodes the string from the buffer.
   */
  public String packageName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createRequestPluginResetEvent(FlatBufferBuilder builder,
      int packageName) {
    builder.startTable(1);
    RequestPluginResetEvent.addPackageName(builder, packageName);
    return RequestPluginResetEvent.endRequestPluginResetEvent(builder);
  }

  public static void startRequestPluginResetEvent(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * Offset 0 matches the default and is not written, leaving packageName() null.
   */
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(0, packageNameOffset, 0); }
  public static int endRequestPluginResetEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
