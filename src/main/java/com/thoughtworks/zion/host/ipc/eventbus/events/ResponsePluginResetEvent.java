/*
 * Serializes a result message as a FlatBuffers table with package name, success flag, integer
 * cause and error message, and reads it back. The sender builds the two strings first, calls
 * createResponsePluginResetEvent (or the start, add and end methods) and finishes the builder. The
 * receiver wraps the buffer with getRootAsResponsePluginResetEvent, and missing fields read as
 * null, false or 0.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Four slots: packageName 0, isSuccess 1, pluginHandleErrorCause 2 (a PluginHandleErrorCause
 * value) and errorMsg 3, at vtable offsets 4 to 10.
 */
public final class ResponsePluginResetEvent extends Table {
  public static ResponsePluginResetEvent getRootAsResponsePluginResetEvent(ByteBuffer bb) { return getRootAsResponsePluginResetEvent(bb, new ResponsePluginResetEvent()); }
  /**
   * Reuses obj by pointing it at the root table and sets the caller's buffer to little-endian
   * order.
   */
  public static ResponsePluginResetEvent getRootAsResponsePluginResetEvent(ByteBuffer bb, ResponsePluginResetEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ResponsePluginResetEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String packageName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Reads a single byte at offset 6; nonzero means true, and an absent entry means false.
   */
  public boolean isSuccess() { int o = __offset(6); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public int pluginHandleErrorCause() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String errorMsg() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer errorMsgAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }

  public static int createResponsePluginResetEvent(FlatBufferBuilder builder,
      int packageName,
      boolean isSuccess,
      int pluginHandleErrorCause,
      int errorMsg) {
    // The count 4 reserves slots 0 to 3. With vtable offsets at 4 + 2 × slot, isSuccess in slot 1
    // sits at 6 and errorMsg in slot 3 at 10, matching the accessors.
    builder.startTable(4);
    ResponsePluginResetEvent.addErrorMsg(builder, errorMsg);
    ResponsePluginResetEvent.addPluginHandleErrorCause(builder, pluginHandleErrorCause);
    ResponsePluginResetEvent.addPackageName(builder, packageName);
    // The one-byte flag goes last, after the 4-byte fields, so those stay packed at 4-byte
    // alignment.
    ResponsePluginResetEvent.addIsSuccess(builder, isSuccess);
    return ResponsePluginResetEvent.endResponsePluginResetEvent(builder);
  }

  public static void startResponsePluginResetEvent(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(0, packageNameOffset, 0); }
  public static void addIsSuccess(FlatBufferBuilder builder, boolean isSuccess) { builder.addBoolean(1, isSuccess, false); }
  public static void addPluginHandleErrorCause(FlatBufferBuilder builder, int pluginHandleErrorCause) { builder.addInt(2, pluginHandleErrorCause, 0); }
  /**
   * An errorMsgOffset of 0 matches the default, so no message is stored and errorMsg reads null.
   */
  public static void addErrorMsg(FlatBufferBuilder builder, int errorMsgOffset) { builder.addOffset(3, errorMsgOffset, 0); }
  public static int endResponsePluginResetEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
