/*
 * Holds a FlatBuffers table with a single path string. Writers create the string, call
 * createRequestUpdatePluginEvent (or start, addPath and end) and finish the builder with the
 * returned offset. Readers wrap the finished buffer with getRootAsRequestUpdatePluginEvent and
 * call path, which gives null when no path was written.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A one-field table holding a path string in slot 0, read at vtable offset 4.
 */
public final class RequestUpdatePluginEvent extends Table {
  public static RequestUpdatePluginEvent getRootAsRequestUpdatePluginEvent(ByteBuffer bb) { return getRootAsRequestUpdatePluginEvent(bb, new RequestUpdatePluginEvent()); }
  /**
   * Resolves the table from the root offset stored at the buffer's current position, reusing obj
   * rather than allocating.
   */
  public static RequestUpdatePluginEvent getRootAsRequestUpdatePluginEvent(ByteBuffer bb, RequestUpdatePluginEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public RequestUpdatePluginEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * __offset returns 0 when the vtable has no entry at offset 4. That covers both a skipped field
   * and a table written with fewer slots.
   */
  public String path() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pathAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createRequestUpdatePluginEvent(FlatBufferBuilder builder,
      int path) {
    builder.startTable(1);
    RequestUpdatePluginEvent.addPath(builder, path);
    return RequestUpdatePluginEvent.endRequestUpdatePluginEvent(builder);
  }

  public static void startRequestUpdatePluginEvent(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * A pathOffset of 0 matches the default, so nothing is stored.
   */
  public static void addPath(FlatBufferBuilder builder, int pathOffset) { builder.addOffset(0, pathOffset, 0); }
  public static int endRequestUpdatePluginEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
