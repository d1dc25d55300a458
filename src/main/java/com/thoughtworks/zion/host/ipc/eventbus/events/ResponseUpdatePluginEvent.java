/*
 * Carries the outcome of an operation on a plugin as a FlatBuffers table: package name, path,
 * success flag, integer cause and error message. Senders create the three strings in the builder,
 * then call createResponseUpdatePluginEvent or the start, add and end methods, and finish with the
 * returned offset. Receivers wrap the finished bytes with getRootAsResponseUpdatePluginEvent. An
 * omitted string reads as null, an omitted flag as false and an omitted cause as 0.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Five slots: packageName 0, path 1, isSuccess 2, pluginHandleErrorCause 3 (a
 * PluginHandleErrorCause value) and errorMsg 4, at vtable offsets 4 to 12.
 */
public final class ResponseUpdatePluginEvent extends Table {
  public static ResponseUpdatePluginEvent getRootAsResponseUpdatePluginEvent(ByteBuffer bb) { return getRootAsResponseUpdatePluginEvent(bb, new ResponseUpdatePluginEvent()); }
  /**
   * Points the given accessor at the root table instead of allocating, and sets the caller's
   * buffer to little-endian.
   */
  public static ResponseUpdatePluginEvent getRootAsResponseUpdatePluginEvent(ByteBuffer bb, ResponseUpdatePluginEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ResponseUpdatePluginEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String packageName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * path sits in slot 1, at vtable offset 4 + 2 × 1 = 6.
   */
  public String path() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pathAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * One byte at offset 8; nonzero reads true, and absent reads false.
   */
  public boolean isSuccess() { int o = __offset(8); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public int pluginHandleErrorCause() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String errorMsg() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer errorMsgAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }

  /**
   * Every string argument must be an offset already created in this builder, since no string can
   * be created once startTable has opened the table.
   */
  public static int createResponseUpdatePluginEvent(FlatBufferBuilder builder,
      int packageName,
      int path,
      boolean isSuccess,
      int pluginHandleErrorCause,
      int errorMsg) {
    builder.startTable(5);
    ResponseUpdatePluginEvent.addErrorMsg(builder, errorMsg);
    ResponseUpdatePluginEvent.addPluginHandleErrorCause(builder, pluginHandleErrorCause);
    ResponseUpdatePluginEvent.addPath(builder, path);
    ResponseUpdatePluginEvent.addPackageName(builder, packageName);
    // The single-byte flag is added after the 4-byte fields so they can share 4-byte alignment
    // without padding between them.
    ResponseUpdatePluginEvent.addIsSuccess(builder, isSuccess);
    return ResponseUpdatePluginEvent.endResponseUpdatePluginEvent(builder);
  }

  public static void startResponseUpdatePluginEvent(FlatBufferBuilder builder) { builder.startTable(5); }
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(0, packageNameOffset, 0); }
  public static void addPath(FlatBufferBuilder builder, int pathOffset) { builder.addOffset(1, pathOffset, 0); }
  /**
   * false matches the default and is not written, so only a true result stores the byte.
   */
  public static void addIsSuccess(FlatBufferBuilder builder, boolean isSuccess) { builder.addBoolean(2, isSuccess, false); }
  public static void addPluginHandleErrorCause(FlatBufferBuilder builder, int pluginHandleErrorCause) { builder.addInt(3, pluginHandleErrorCause, 0); }
  public static void addErrorMsg(FlatBufferBuilder builder, int errorMsgOffset) { builder.addOffset(4, errorMsgOffset, 0); }
  public static int endResponseUpdatePluginEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
