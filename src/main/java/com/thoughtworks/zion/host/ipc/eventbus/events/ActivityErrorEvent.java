/*
 * Reads and writes a two-field FlatBuffers table that pairs an identifier string with an error
 * message string. A sender first creates both strings in a FlatBufferBuilder, then passes their
 * offsets to createActivityErrorEvent, or to the start, add and end methods in that order, and
 * finishes the buffer with the returned offset. A receiver wraps the bytes with
 * getRootAsActivityErrorEvent and reads each field from the buffer when asked.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ActivityErrorEvent extends Table {
  public static ActivityErrorEvent getRootAsActivityErrorEvent(ByteBuffer bb) { return getRootAsActivityErrorEvent(bb, new ActivityErrorEvent()); }
  /**
   * Switches the caller's buffer to little-endian, then reads the 32-bit offset stored at the
   * current position and adds that position to find the table; position 8 holding 12 gives a table
   * at 20.
   */
  public static ActivityErrorEvent getRootAsActivityErrorEvent(ByteBuffer bb, ActivityErrorEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ActivityErrorEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Vtable offset 4 is slot 0; a zero from __offset means the field was never written, so null
   * comes back.
   */
  public String uuid() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer uuidAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String errorMsg() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer errorMsgAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  public static int createActivityErrorEvent(FlatBufferBuilder builder,
      int uuid,
      int errorMsg) {
    // The count 2 must cover every slot index the add calls use, here 0 and 1.
    builder.startTable(2);
    ActivityErrorEvent.addErrorMsg(builder, errorMsg);
    ActivityErrorEvent.addUuid(builder, uuid);
    return ActivityErrorEvent.endActivityErrorEvent(builder);
  }

  public static void startActivityErrorEvent(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addUuid(FlatBufferBuilder builder, int uuidOffset) { builder.addOffset(0, uuidOffset, 0); }
  public static void addErrorMsg(FlatBufferBuilder builder, int errorMsgOffset) { builder.addOffset(1, errorMsgOffset, 0); }
  public static int endActivityErrorEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
