/*
 * Reads and writes a FlatBuffers table of three strings: an identifier, a process name and a stub
 * activity name. All three strings must exist in the builder before the table is opened, and their
 * offsets fill slots 0, 1 and 2. The finished table offset from endActivityResponseEvent is what
 * the sender finishes the buffer with. getRootAsActivityResponseEvent wraps received bytes so each
 * field is read only when asked for.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ActivityResponseEvent extends Table {
  public static ActivityResponseEvent getRootAsActivityResponseEvent(ByteBuffer bb) { return getRootAsActivityResponseEvent(bb, new ActivityResponseEvent()); }
  public static ActivityResponseEvent getRootAsActivityResponseEvent(ByteBuffer bb, ActivityResponseEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ActivityResponseEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Each accessor returns null when its slot was never written.
   */
  public String uuid() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer uuidAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String processName() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer processNameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * Vtable offsets grow by 2 per slot, so slot 2 uses 4 + 2 × 2 = 8.
   */
  public String stubActivityName() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer stubActivityNameAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }

  public static int createActivityResponseEvent(FlatBufferBuilder builder,
      int uuid,
      int processName,
      int stubActivityName) {
    // The count 3 must cover every slot index used by the add calls below, 0 to 2.
    builder.startTable(3);
    // Slots are named explicitly, so adding in reverse order still places each offset in its own
    // field.
    ActivityResponseEvent.addStubActivityName(builder, stubActivityName);
    ActivityResponseEvent.addProcessName(builder, processName);
    ActivityResponseEvent.addUuid(builder, uuid);
    return ActivityResponseEvent.endActivityResponseEvent(builder);
  }

  public static void startActivityResponseEvent(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addUuid(FlatBufferBuilder builder, int uuidOffset) { builder.addOffset(0, uuidOffset, 0); }
  public static void addProcessName(FlatBufferBuilder builder, int processNameOffset) { builder.addOffset(1, processNameOffset, 0); }
  /**
   * Passing offset 0 stores nothing, and stubActivityName() then returns null.
   */
  public static void addStubActivityName(FlatBufferBuilder builder, int stubActivityNameOffset) { builder.addOffset(2, stubActivityNameOffset, 0); }
  public static int endActivityResponseEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
