/*
 * Reads and writes a one-field FlatBuffers table holding a package name string. A sender creates
 * the string in a FlatBufferBuilder and passes its offset to createActivityNotStartedEvent, or to
 * start, addPackageName and end. It then finishes the buffer with the returned offset. A receiver
 * wraps the bytes with getRootAsActivityNotStartedEvent.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ActivityNotStartedEvent extends Table {
  public static ActivityNotStartedEvent getRootAsActivityNotStartedEvent(ByteBuffer bb) { return getRootAsActivityNotStartedEvent(bb, new ActivityNotStartedEvent()); }
  /**
   * Reuses the given obj instead of allocating, so one wrapper can be pointed at many buffers in
   * turn.
   */
  public static ActivityNotStartedEvent getRootAsActivityNotStartedEvent(ByteBuffer bb, ActivityNotStartedEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ActivityNotStartedEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Decodes the string from the buffer on every call; returns null when the field was omitted.
   */
  public String packageName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createActivityNotStartedEvent(FlatBufferBuilder builder,
      int packageName) {
    builder.startTable(1);
    ActivityNotStartedEvent.addPackageName(builder, packageName);
    return ActivityNotStartedEvent.endActivityNotStartedEvent(builder);
  }

  public static void startActivityNotStartedEvent(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * An offset of 0 equals the default and is not written, so packageName() then returns null.
   */
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(0, packageNameOffset, 0); }
  public static int endActivityNotStartedEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
