/*
 * Reads and writes a one-field FlatBuffers table holding a name string. Senders create the string
 * in a FlatBufferBuilder before calling createProcessDiedEvent or the start, addName and end
 * sequence. They then finish the buffer with the returned offset. Readers wrap the bytes with
 * getRootAsProcessDiedEvent, which changes the buffer's byte order to little-endian.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ProcessDiedEvent extends Table {
  public static ProcessDiedEvent getRootAsProcessDiedEvent(ByteBuffer bb) { return getRootAsProcessDiedEvent(bb, new ProcessDiedEvent()); }
  public static ProcessDiedEvent getRootAsProcessDiedEvent(ByteBuffer bb, ProcessDiedEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ProcessDiedEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Null when the name slot was never written, for example when offset 0 was passed to addName.
   */
  public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createProcessDiedEvent(FlatBufferBuilder builder,
      int name) {
    // One slot, index 0, which is the only index addName uses.
    builder.startTable(1);
    ProcessDiedEvent.addName(builder, name);
    return ProcessDiedEvent.endProcessDiedEvent(builder);
  }

  public static void startProcessDiedEvent(FlatBufferBuilder builder) { builder.startTable(1); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static int endProcessDiedEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
