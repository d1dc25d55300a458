/*
 * Reads and writes a FlatBuffers table carrying an identifier string and an intent held as a raw
 * byte vector. A sender builds the string and the byte vector first, using createIntentVector or
 * startIntentVector, and only then opens the table to record their offsets. A receiver reads the
 * bytes one at a time with intent(j) and intentLength(), or takes them all as a ByteBuffer.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ActivityRequestEvent extends Table {
  public static ActivityRequestEvent getRootAsActivityRequestEvent(ByteBuffer bb) { return getRootAsActivityRequestEvent(bb, new ActivityRequestEvent()); }
  public static ActivityRequestEvent getRootAsActivityRequestEvent(ByteBuffer bb, ActivityRequestEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ActivityRequestEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String uuid() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer uuidAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Reads byte j of the vector without checking it against intentLength(), so callers keep j
   * between 0 and intentLength()-1; returns 0 when the field is absent.
   */
  public byte intent(int j) { int o = __offset(6); return o != 0 ? bb.get(__vector(o) + j * 1) : 0; }
  /**
   * Gives 0 both when the field is absent and when an empty vector was stored.
   */
  public int intentLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Returns null when the intent field is absent.
   */
  public ByteBuffer intentAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  public static int createActivityRequestEvent(FlatBufferBuilder builder,
      int uuid,
      int intent) {
    // The vector and string offsets passed in must have been created before this call opens the
    // table.
    builder.startTable(2);
    ActivityRequestEvent.addIntent(builder, intent);
    ActivityRequestEvent.addUuid(builder, uuid);
    return ActivityRequestEvent.endActivityRequestEvent(builder);
  }

  public static void startActivityRequestEvent(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addUuid(FlatBufferBuilder builder, int uuidOffset) { builder.addOffset(0, uuidOffset, 0); }
  public static void addIntent(FlatBufferBuilder builder, int intentOffset) { builder.addOffset(1, intentOffset, 0); }
  // the builder writes back to front, so the bytes are added in reverse order
  public static int createIntentVector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  /**
   * Only opens the vector. The caller then adds numElems bytes with builder.addByte, last byte
   * first, and closes it with builder.endVector() before starting the table.
   */
  public static void startIntentVector(FlatBufferBuilder builder, int numElems) { builder.startVector(1, numElems, 1); }
  public static int endActivityRequestEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
