/*
 * Writes and reads a FlatBuffers table pairing a uuid string with an error message. The sender
 * creates both strings, passes their offsets to createServiceErrorEvent and finishes the builder.
 * The receiver wraps the bytes with getRootAsServiceErrorEvent and reads uuid and errorMsg, each
 * null if it was not written.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A two-field table: uuid in slot 0 and errorMsg in slot 1, read at vtable offsets 4 and 6.
 */
public final class ServiceErrorEvent extends Table {
  public static ServiceErrorEvent getRootAsServiceErrorEvent(ByteBuffer bb) { return getRootAsServiceErrorEvent(bb, new ServiceErrorEvent()); }
  /**
   * Takes the root offset from the buffer's position, reuses obj, and leaves the caller's buffer
   * in little-endian order.
   */
  public static ServiceErrorEvent getRootAsServiceErrorEvent(ByteBuffer bb, ServiceErrorEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ServiceErrorEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String uuid() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer uuidAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * errorMsg is slot 1, read at vtable offset 6.
   */
  public String errorMsg() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer errorMsgAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  public static int createServiceErrorEvent(FlatBufferBuilder builder,
      int uuid,
      int errorMsg) {
    // Adds slot 1 before slot 0. Both are 4-byte offsets, so either order yields a valid table.
    builder.startTable(2);
    ServiceErrorEvent.addErrorMsg(builder, errorMsg);
    ServiceErrorEvent.addUuid(builder, uuid);
    return ServiceErrorEvent.endServiceErrorEvent(builder);
  }

  public static void startServiceErrorEvent(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addUuid(FlatBufferBuilder builder, int uuidOffset) { builder.addOffset(0, uuidOffset, 0); }
  /**
   * An errorMsgOffset of 0 matches the default and stores nothing.
   */
  public static void addErrorMsg(FlatBufferBuilder builder, int errorMsgOffset) { builder.addOffset(1, errorMsgOffset, 0); }
  public static int endServiceErrorEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
