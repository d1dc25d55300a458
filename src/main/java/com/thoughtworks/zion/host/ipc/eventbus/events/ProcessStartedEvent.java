/*
 * Reads and writes a one-field FlatBuffers table holding a name string, laid out the same way as
 * ProcessDiedEvent. Senders create the string first, then use createProcessStartedEvent or start,
 * addName and end, and finish the buffer with the resulting offset. Readers call
 * getRootAsProcessStartedEvent on the received bytes.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ProcessStartedEvent extends Table {
  public static ProcessStartedEvent getRootAsProcessStartedEvent(ByteBuffer bb) { return getRootAsProcessStartedEvent(bb, new ProcessStartedEvent()); }
  /**
   * Adds the root offset read at the buffer's position to that position; position 0 holding 16
   * puts the table at 16.
   */
  public static ProcessStartedEvent getRootAsProcessStartedEvent(ByteBuffer bb, ProcessStartedEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ProcessStartedEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Decodes on each call rather than caching, and returns null when the field is absent.
   */
  public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createProcessStartedEvent(FlatBufferBuilder builder,
      int name) {
    builder.startTable(1);
    ProcessStartedEvent.addName(builder, name);
    return ProcessStartedEvent.endProcessStartedEvent(builder);
  }

  public static void startProcessStartedEvent(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * An offset of 0 equals the default and is skipped, so name() then reads null.
   */
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static int endProcessStartedEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
