/*
 * Reads and writes a one-field FlatBuffers table holding a path string. A sender creates the path
 * string in a FlatBufferBuilder and passes its offset to createRequestInstallPluginEvent or to
 * start, addPath and end. It finishes the buffer with the returned offset. A receiver wraps the
 * bytes with getRootAsRequestInstallPluginEvent.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RequestInstallPluginEvent extends Table {
  public static RequestInstallPluginEvent getRootAsRequestInstallPluginEvent(ByteBuffer bb) { return getRootAsRequestInstallPluginEvent(bb, new RequestInstallPluginEvent()); }
  public static RequestInstallPluginEvent getRootAsRequestInstallPluginEvent(ByteBuffer bb, RequestInstallPluginEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public RequestInstallPluginEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Returns null when the path slot is absent from the vtable.
   */
  public String path() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pathAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createRequestInstallPluginEvent(FlatBufferBuilder builder,
      int path) {
    // The path string must already be in the builder, because no other object can be written while
    // a table is open.
    builder.startTable(1);
    RequestInstallPluginEvent.addPath(builder, path);
    return RequestInstallPluginEvent.endRequestInstallPluginEvent(builder);
  }

  public static void startRequestInstallPluginEvent(FlatBufferBuilder builder) { builder.startTable(1); }
  public static void addPath(FlatBufferBuilder builder, int pathOffset) { builder.addOffset(0, pathOffset, 0); }
  public static int endRequestInstallPluginEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
