/*
 * Encodes and decodes a FlatBuffers table with a path, a package name, an integer version code and
 * a version name. Writers create the three strings first, then call
 * createRequestUpdateFromAssetsEvent or the start, add and end methods, and finish the builder
 * with the returned offset. Readers wrap the finished buffer with
 * getRootAsRequestUpdateFromAssetsEvent and read each field, where an absent string comes back
 * null and an absent versionCode as 0.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Four slots: path 0, packageName 1, versionCode 2 and versionName 3, at vtable offsets 4, 6, 8
 * and 10.
 */
public final class RequestUpdateFromAssetsEvent extends Table {
  public static RequestUpdateFromAssetsEvent getRootAsRequestUpdateFromAssetsEvent(ByteBuffer bb) { return getRootAsRequestUpdateFromAssetsEvent(bb, new RequestUpdateFromAssetsEvent()); }
  /**
   * Resets the passed accessor instead of allocating a new one, so one object can be reused across
   * messages. It also leaves the caller's buffer set to little-endian.
   */
  public static RequestUpdateFromAssetsEvent getRootAsRequestUpdateFromAssetsEvent(ByteBuffer bb, RequestUpdateFromAssetsEvent obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public RequestUpdateFromAssetsEvent __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String path() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pathAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String packageName() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * A versionCode of 0 is never written, because addInt skips a value equal to its default. A
   * stored 0 and a missing field therefore both read back as 0.
   */
  public int versionCode() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String versionName() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer versionNameAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }

  public static int createRequestUpdateFromAssetsEvent(FlatBufferBuilder builder,
      int path,
      int packageName,
      int versionCode,
      int versionName) {
    // The count 4 reserves slots 0 to 3 for the four add calls. A vtable offset is 4 + 2 × slot,
    // so versionName in slot 3 is read at offset 10.
    builder.startTable(4);
    RequestUpdateFromAssetsEvent.addVersionName(builder, versionName);
    RequestUpdateFromAssetsEvent.addVersionCode(builder, versionCode);
    RequestUpdateFromAssetsEvent.addPackageName(builder, packageName);
    RequestUpdateFromAssetsEvent.addPath(builder, path);
    return RequestUpdateFromAssetsEvent.endRequestUpdateFromAssetsEvent(builder);
  }

  public static void startRequestUpdateFromAssetsEvent(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addPath(FlatBufferBuilder builder, int pathOffset) { builder.addOffset(0, pathOffset, 0); }
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(1, packageNameOffset, 0); }
  public static void addVersionCode(FlatBufferBuilder builder, int versionCode) { builder.addInt(2, versionCode, 0); }
  public static void addVersionName(FlatBufferBuilder builder, int versionNameOffset) { builder.addOffset(3, versionNameOffset, 0); }
  public static int endRequestUpdateFromAssetsEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
